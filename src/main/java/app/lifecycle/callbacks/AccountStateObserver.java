/*
 * When the observed UserData is non-null, saves it with JalleRelPrefs.saveUser; any exception from
 * saving is caught and passed to LoginActivity.logUserDataError, so it does not reach the LiveData
 * dispatch. A null value saves nothing.
 */
package app.lifecycle.callbacks;

import androidx.lifecycle.Observer;

import app.prefs.JalleRelPrefs;

import com.cybenex.app.activities.LoginActivity;
import com.cybenex.base.model.UserData;

/**
 * Saves the account that logged in.
 */
public class AccountStateObserver implements Observer<UserData> {

    public final LoginActivity activity;

    public AccountStateObserver(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(UserData user) {
        if (user != null) {
            try {
                JalleRelPrefs.saveUser(activity, user);
            } catch (Exception e) {
                LoginActivity.logUserDataError(activity, e);
            }
        }
    }
}
