/*
 * Connects the endless-scroll base class to the department search fragment: whether more pages
 * exist comes from the fragment's view model, and pull-to-refresh is toggled as scrolling starts
 * and stops.
 */
package app.department.search;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.EndlessScrollListener;

/**
 * Loads the next page of the search results near its end; swipe refresh is off while the list scrolls.
 */
public class SearchScrollListener extends EndlessScrollListener {
    public final DepartmentSearchFragment fragment;

    public SearchScrollListener(DepartmentSearchFragment fragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = fragment;
    }

    @Override
    public boolean hasMorePages() {
        return fragment.viewModel.hasMoreResults();
    }

    @Override
    public void onScrollStart() {
        fragment.getRefreshLayout().setEnabled(false);
    }

    @Override
    public void onScrollStop() {
        // Refresh comes back only when the query is empty or shorter than two characters after
        // trimming; for example " a " trims to "a", length 1, so refresh is enabled, while "ab"
        // leaves it off.
        fragment.getRefreshLayout().setEnabled(TextUtils.isEmpty(fragment.getQuery()) || fragment.getQuery().trim().length() < 2);
    }

    @Override
    public void onLoadMore() {
        fragment.loadNextSearchPage();
    }
}
