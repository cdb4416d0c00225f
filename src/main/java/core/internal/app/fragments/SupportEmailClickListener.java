/*
 * Starts a mail to the support address of the loaded hub.
 */
package core.internal.app.fragments;

import android.view.View;

import com.cybenex.app.fragments.AboutScreenFragment;

/**
 * A tap on the support mail writes a mail to it.
 */
public class SupportEmailClickListener implements View.OnClickListener {

    public final AboutScreenFragment fragment;

    public SupportEmailClickListener(AboutScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // AppHubObserver sets appHub only when the hub has a description, so until then this tap
        // is ignored.
        if (fragment.appHub == null) {
            return;
        }
        try {
            // Builds a mailto URI from the support address. Errors from launching it are logged.
            fragment.launchContactIntent("mailto:" + fragment.appHub.getSupportEmail());
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
