package app.department.search;

import com.cybenex.base.model.Department;

import io.reactivex.functions.Action;

/**
 * A picked department removed from the chips: it is no longer picked.
 */
public class SaveDepartmentSelectionTask implements Action {
    public final DepartmentSearchFragment fragment;
    public final Department department;

    public SaveDepartmentSelectionTask(DepartmentSearchFragment fragment, Department department) {
        this.fragment = fragment;
        this.department = department;
    }

    @Override
    public void run() {
        fragment.unpick(department);
    }
}
