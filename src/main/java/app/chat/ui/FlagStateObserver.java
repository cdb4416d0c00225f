package app.chat.ui;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.StringIds;

import com.cybenex.base.model.UserData;

/**
 * The flag on the person went through: the user is told, and the menu offers no second flag.
 */
public class FlagStateObserver implements Observer<UserData> {
    public final ProfileFragment fragment;

    public FlagStateObserver(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(UserData userData) {
        try {
            Toast.makeText(fragment.getActivity(), fragment.getString(StringIds.user_flagged), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            ProfileFragment.logFlagError(fragment, e);
        }
    }
}
