/*
 * Opens the company website from the loaded hub.
 */
package core.internal.app.fragments;

import android.view.View;

import com.cybenex.app.fragments.AboutScreenFragment;

/**
 * A tap on the company's website opens it.
 */
public class WebsiteClickListener implements View.OnClickListener {

    public final AboutScreenFragment fragment;

    public WebsiteClickListener(AboutScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            // Without a loaded hub, null is passed to openUrl. Failures are logged.
            fragment.openUrl(fragment.appHub == null ? null : fragment.appHub.getWebsite());
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
