/*
 * Endless-scroll listener for the department list. The base class asks hasMorePages before it
 * calls onLoadMore, which loads the fragment's next page. Swipe refresh is disabled when scrolling
 * starts and re-enabled when it stops, but only if no real query is typed.
 */
package app.department.search;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.EndlessScrollListener;

/**
 * Loads the next page of the department list near its end; swipe refresh is off while the list scrolls.
 */
public class DepartmentScrollListener extends EndlessScrollListener {
    public final DepartmentSearchFragment fragment;

    public DepartmentScrollListener(DepartmentSearchFragment fragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = fragment;
    }

    @Override
    public boolean hasMorePages() {
        // The view model decides whether more pages exist; when it says false, no further pages
        // are requested.
        return fragment.viewModel.hasMoreDepartments();
    }

    @Override
    public void onScrollStart() {
        fragment.getRefreshLayout().setEnabled(false);
    }

    @Override
    public void onScrollStop() {
        // The isEmpty check guards the trim against null. Refresh comes back only for a query
        // shorter than two trimmed characters: "a " trims to length 1 and enables it, while "ab"
        // keeps it off.
        fragment.getRefreshLayout().setEnabled(TextUtils.isEmpty(fragment.getQuery()) || fragment.getQuery().trim().length() < 2);
    }

    @Override
    public void onLoadMore() {
        fragment.loadNextDepartmentPage();
    }
}
