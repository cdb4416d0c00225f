/*
 * LiveData observer that passes a non-null department-search error to the fragment's
 * showLoadError; null values are ignored.
 */
package app.department.search;

import androidx.lifecycle.Observer;

import app.api.LoadState;

import com.cybenex.base.model.Department;

import java.util.List;

/**
 * Shows why the department search failed.
 */
public class SearchErrorObserver implements Observer<Throwable> {
    public final DepartmentSearchFragment fragment;

    public SearchErrorObserver(DepartmentSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Throwable value) {
        if (value != null) {
            fragment.showLoadError(value);
        }
    }
}
