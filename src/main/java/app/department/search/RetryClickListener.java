package app.department.search;

import android.view.View;

/**
 * Loads the locations (or the search) again after an error.
 */
public class RetryClickListener implements View.OnClickListener {
    public final LocationSearchFragment fragment;

    public RetryClickListener(LocationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.reload();
    }
}
