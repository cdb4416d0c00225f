/*
 * Forwards a tap on the toolbar back arrow to the host activity's onBackPressed, so it behaves
 * like the system back button.
 */
package app.base;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Handles the custom back arrow in the fragment's toolbar.
 */
public class BackClickDelegate implements View.OnClickListener {
    public final BaseFragment fragment;

    public BackClickDelegate(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = fragment.getActivity();
        // The tap is ignored when the fragment has no activity, such as after it is detached.
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
