package app.lifecycle.callbacks;

import androidx.lifecycle.Observer;

import app.api.LoadState;

import com.cybenex.app.activities.LoginActivity;

/**
 * Follows the login page's loading state: the loader shows while the page loads.
 */
public class LoginStateObserver implements Observer<LoadState> {

    public final LoginActivity activity;

    public LoginStateObserver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(LoadState state) {
        if (state == LoadState.LOADING) {
            LoginActivity.refreshState(activity);
        } else {
            LoginActivity.hideLoader(activity);
        }
    }
}
