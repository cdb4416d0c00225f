/*
 * Handles each emitted page: stops the refresh spinner, then replaces the list on page 0 or
 * appends on later pages. It marks paging finished when nothing more will come and redraws the
 * whole adapter. It shows either the empty view and a no-content error or the list with its sort
 * bar.
 */
package app.content.list;

import androidx.lifecycle.Observer;

import app.error.ErrorType;
import app.error.NoContentException;

import com.cybenex.content.new_models.Content;

import java.util.List;

/**
 * Adds a loaded page to the content list; a first page that came back empty shows the app's empty view.
 */
public class ContentListObserver implements Observer<List<Content>> {

    public final ContentListFragment fragment;

    public ContentListObserver(ContentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<Content> page) {
        try {
            if (fragment.swipeLayout != null) {
                fragment.swipeLayout.setRefreshing(false);
            }
            // Page 0 means a fresh load, so old items are cleared and the scroll listener is reset
            // to let endless paging start over.
            if (fragment.currentPage == 0) {
                fragment.contents.clear();
                fragment.scrollListener.resetState();
            }
            if (page != null) {
                fragment.contents.addAll(page);
            }
            // Paging stops on a null or empty page, or when the view model reports no more; for
            // example, a page of 0 items ends it.
            if (page == null || page.isEmpty() || !ContentListFragment.getViewModel(fragment).hasMore()) {
                fragment.scrollListener.setLoaded();
            }
            fragment.contentAdapter.notifyDataSetChanged();
            // The check is on the whole list, so an empty later page still leaves earlier items on
            // screen.
            if (fragment.contents.isEmpty()) {
                fragment.onEmptyViewShown();
                fragment.handleError(new NoContentException(ErrorType.ERROR_VIEW));
            } else {
                fragment.hideEmptyState();
                fragment.sortLayout.setVisibility(android.view.View.VISIBLE);
                fragment.onPageShown();
            }
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
