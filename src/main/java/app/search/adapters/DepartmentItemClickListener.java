/*
 * Forwards a tap on a department row to the adapter's DepartmentSelectListener with the position
 * and department captured when the row was bound. It reads the long-click flag at tap time and
 * calls onDepartmentLongClick when it is set, otherwise onDepartmentClick.
 */
package app.search.adapters;

import android.view.View;

import com.cybenex.base.model.Department;

public class DepartmentItemClickListener implements View.OnClickListener {
    public final DepartmentAdapter adapter;
    public final int position;
    public final Department department;

    public DepartmentItemClickListener(DepartmentAdapter adapter, int position, Department department) {
        this.adapter = adapter;
        this.position = position;
        this.department= department;
    }

    @Override
    public void onClick(View v) {
        if(DepartmentAdapter.isLongClickEnabled(adapter)) {
            DepartmentAdapter.getListener(adapter).onDepartmentLongClick(position, department);
        } else {
            DepartmentAdapter.getListener(adapter).onDepartmentClick(position, department);
        }
    }
}
