package app.department.search;

import com.cybenex.base.model.Department;

import io.reactivex.functions.Action;

import java.util.List;

/**
 * Marks the loaded departments that are picked as selected (in the background).
 */
public class LoadDepartmentsTask implements Action {
    public final DepartmentSearchFragment fragment;
    public final List<Department> departments;

    public LoadDepartmentsTask(DepartmentSearchFragment fragment, List<Department> departments) {
        this.fragment = fragment;
        this.departments = departments;
    }

    @Override
    public void run() {
        fragment.markSelected(departments);
    }
}
