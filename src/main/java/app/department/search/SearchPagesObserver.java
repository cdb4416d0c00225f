/*
 * Receives each page of department search results and passes it to the fragment for display.
 */
package app.department.search;

import androidx.lifecycle.Observer;

import app.api.LoadState;

import com.cybenex.base.model.Department;

import java.util.List;

/**
 * Shows a page of the search results.
 */
public class SearchPagesObserver implements Observer<List<Department>> {
    public final DepartmentSearchFragment fragment;

    public SearchPagesObserver(DepartmentSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<Department> value) {
        // Null emissions are dropped, so showSearchResults is only called with a real list.
        if (value != null) {
            fragment.showSearchResults(value);
        }
    }
}
