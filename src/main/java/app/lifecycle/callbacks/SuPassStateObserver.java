package app.lifecycle.callbacks;

import androidx.lifecycle.Observer;

import app.api.LoadState;

import com.cybenex.app.activities.LoginActivity;

/**
 * Follows the SU-pass page's loading state: the progress goes once it has loaded.
 */
public class SuPassStateObserver implements Observer<LoadState> {

    public final LoginActivity activity;

    public SuPassStateObserver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(LoadState state) {
        if (state != LoadState.LOADING) {
            LoginActivity.hideProgress(activity);
        }
    }
}
