/*
 * Sends a click on the toolbar's navigation icon to the hosting activity's back handling.
 */
package app.base;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Handles the toolbar's navigation icon: goes back from the fragment.
 */
public class NavigationClickDelegate implements View.OnClickListener {
    public final BaseFragment fragment;

    public NavigationClickDelegate(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = fragment.getActivity();
        // getActivity() is null once the fragment is detached, and the click is then ignored.
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
