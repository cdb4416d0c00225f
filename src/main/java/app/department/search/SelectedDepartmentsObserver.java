/*
 * Forwards each load state of the department list or search to the fragment, which reflects it in
 * its loading display.
 */
package app.department.search;

import androidx.lifecycle.Observer;

import app.api.LoadState;

import com.cybenex.base.model.Department;

import java.util.List;

/**
 * Shows the loading of the department list or search.
 */
public class SelectedDepartmentsObserver implements Observer<LoadState> {
    public final DepartmentSearchFragment fragment;

    public SelectedDepartmentsObserver(DepartmentSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(LoadState value) {
        // Null states are dropped, so showLoadState is only called with a real LoadState.
        if (value != null) {
            fragment.showLoadState(value);
        }
    }
}
