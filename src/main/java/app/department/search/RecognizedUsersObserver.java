/*
 * LiveData observer that passes a non-null load error of the department list to the fragment's
 * showLoadError; null values are ignored.
 */
package app.department.search;

import androidx.lifecycle.Observer;

import app.api.LoadState;

import com.cybenex.base.model.Department;

import java.util.List;

/**
 * Shows why the department list failed to load.
 */
public class RecognizedUsersObserver implements Observer<Throwable> {
    public final DepartmentSearchFragment fragment;

    public RecognizedUsersObserver(DepartmentSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Throwable value) {
        if (value != null) {
            fragment.showLoadError(value);
        }
    }
}
