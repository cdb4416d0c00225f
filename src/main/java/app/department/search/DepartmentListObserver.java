/*
 * LiveData observer that hands each non-null page of departments to the fragment's
 * showDepartments; an empty list is still passed on.
 */
package app.department.search;

import androidx.lifecycle.Observer;

import app.api.LoadState;

import com.cybenex.base.model.Department;

import java.util.List;

/**
 * Shows a page of the department list.
 */
public class DepartmentListObserver implements Observer<List<Department>> {
    public final DepartmentSearchFragment fragment;

    public DepartmentListObserver(DepartmentSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<Department> value) {
        if (value != null) {
            fragment.showDepartments(value);
        }
    }
}
