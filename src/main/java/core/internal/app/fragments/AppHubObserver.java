package core.internal.app.fragments;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.cybenex.app.fragments.AboutScreenFragment;
import com.cybenex.dashboard.newmodels.apphubmodels.AppHub;

/**
 * Shows the loaded hub on the about screen; a hub without a description leaves the screen unloaded.
 */
public class AppHubObserver implements Observer<AppHub> {

    public final AboutScreenFragment fragment;

    public AppHubObserver(AboutScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(AppHub appHub) {
        if (appHub == null) {
            return;
        }
        try {
            fragment.bindAppHub(appHub);
            if (!TextUtils.isEmpty(appHub.getDescription())) {
                fragment.appHub = appHub;
            }
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
