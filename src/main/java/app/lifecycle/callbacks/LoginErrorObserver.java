/*
 * Reacts to a Throwable posted to an observed LiveData. A non-null value calls the activity's
 * hideLoader, then logLoginError, then handleError, in that order. A null value is ignored.
 */
package app.lifecycle.callbacks;

import androidx.lifecycle.Observer;

import com.cybenex.app.activities.LoginActivity;

/**
 * Shows a login error and logs it.
 */
public class LoginErrorObserver implements Observer<Throwable> {

    public final LoginActivity activity;

    public LoginErrorObserver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Throwable throwable) {
        if (throwable != null) {
            LoginActivity.hideLoader(activity);
            LoginActivity.logLoginError(activity, throwable);
            activity.handleError(throwable);
        }
    }
}
