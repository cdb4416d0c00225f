package app.department.search;

import com.cybenex.base.model.Department;

import io.reactivex.functions.Action;

/**
 * A department picked or unpicked in the search results: the department list shows the same choice.
 */
public class SaveRecentDepartmentTask implements Action {
    public final DepartmentSearchFragment fragment;
    public final Department department;

    public SaveRecentDepartmentTask(DepartmentSearchFragment fragment, Department department) {
        this.fragment = fragment;
        this.department = department;
    }

    @Override
    public void run() {
        fragment.markSelected(fragment.getDepartments());
    }
}
