/*
 * Extends the endless scroll base and reads the fragment's swipe layout, view model, page counter
 * and sort through static accessors. The base decides when to call these hooks.
 */
package app.content.list;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.EndlessScrollListener;

/**
 * Loads the content list's next page when its end comes into view; pull-to-refresh is off while the list scrolls.
 */
public class ContentScrollListener extends EndlessScrollListener {

    public final ContentListFragment fragment;

    public ContentScrollListener(ContentListFragment fragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = fragment;
    }

    /**
     * Turning pull-to-refresh off during a scroll keeps a drag from starting a refresh;
     * onScrollStop turns it on again.
     */
    @Override
    public void onScrollStart() {
        if (ContentListFragment.getSwipeLayout(fragment) != null) {
            ContentListFragment.getSwipeLayout(fragment).setEnabled(false);
        }
    }

    @Override
    public void onScrollStop() {
        if (ContentListFragment.getSwipeLayout(fragment) != null) {
            ContentListFragment.getSwipeLayout(fragment).setEnabled(true);
        }
    }

    /**
     * Paging goes on only while the view model reports more.
     */
    @Override
    public boolean hasMorePages() {
        return ContentListFragment.getViewModel(fragment).hasMore();
    }

    @Override
    public void loadNextPage() {
        // The page is incremented first, so the request uses the new number, e.g. after page 0
        // this asks for page 1 with the current sort's id.
        ContentListFragment.getAndIncrementCurrentPage(fragment);
        ContentListFragment.getViewModel(fragment).loadContents(ContentListFragment.getCurrentPage(fragment),
                ContentListFragment.getCurrentSort(fragment).getId());
    }
}
