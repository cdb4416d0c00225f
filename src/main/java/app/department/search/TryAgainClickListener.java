package app.department.search;

import android.view.View;

/**
 * Loads the department list (or the search) again after an error.
 */
public class TryAgainClickListener implements View.OnClickListener {
    public final DepartmentSearchFragment fragment;

    public TryAgainClickListener(DepartmentSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reload();
    }
}
