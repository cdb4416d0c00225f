/*
 * Takes each new batch of content items and adds it to the content fragment's list. It stops the
 * pull-to-refresh spinner and re-adds the trailing loading row only while the view model reports
 * more pages.
 */
package app.chat.ui;

import com.cybenex.content.new_models.Content;

import app.content.viewmodel.ContentViewModel;

import java.util.List;

public class ContentListObserver implements b.o.z<List<Content>> {
    public final ContentFragment contentFragment;

    public ContentListObserver(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }

    @Override
    public void onChanged(List<Content> contents) {
        try {
            ContentFragment.getSwipeRefreshLayout(contentFragment).setRefreshing(false);
            // The loading row is dropped before appending, so it never ends up mid-list, and it is
            // re-added at the end only when more pages remain.
            ContentFragment.getAdapter(contentFragment).removeLoadingItem();
            ContentFragment.getItems(contentFragment).addAll(contents);
            if (((ContentViewModel) ContentFragment.getViewModel(contentFragment)).hasMorePages()) {
                ContentFragment.getAdapter(contentFragment).addLoadingItem();
            }

            ContentFragment.getAdapter(contentFragment).notifyDataSetChanged();
        } catch (Exception e) {
            ContentFragment.logError(contentFragment, e);
        }
    }

}
