/*
 * Feeds the endless-scroll base with the view model's paging flag and with the fragment's
 * next-page search load.
 */
package app.location.list;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.EndlessScrollListener;

/**
 * Loads the next page of the search results near its end.
 */
public class SearchScrollListener extends EndlessScrollListener {
    public final LocationListFragment fragment;

    public SearchScrollListener(LocationListFragment fragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = fragment;
    }

    @Override
    public boolean hasMorePages() {
        // This is false while any request is in flight as well as after the last page, so
        // scrolling cannot start a second load.
        return fragment.viewModel.hasMoreResults();
    }

    @Override
    public void onLoadMore() {
        // A failed load is logged instead of being thrown out of the scroll callback.
        try {
            fragment.loadNextSearchPage();
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
