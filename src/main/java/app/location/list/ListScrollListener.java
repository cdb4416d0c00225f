/*
 * Connects the EndlessScrollListener base to the location list. hasMorePages asks the fragment's
 * view model whether more locations remain. onLoadMore calls loadNextPage and logs any exception
 * through the fragment instead of letting it escape.
 */
package app.location.list;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.EndlessScrollListener;

/**
 * Loads the next page of the location list near its end.
 */
public class ListScrollListener extends EndlessScrollListener {
    public final LocationListFragment fragment;

    public ListScrollListener(LocationListFragment fragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = fragment;
    }

    @Override
    public boolean hasMorePages() {
        return fragment.viewModel.hasMoreLocations();
    }

    @Override
    public void onLoadMore() {
        try {
            fragment.loadNextPage();
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
