package app.chat.ui;

import androidx.lifecycle.Observer;

import com.cybenex.base.model.UserData;

/**
 * The profile model's person: the screen shows its name, title, picture, the rows it may open and its details.
 */
public class ProfileObserver implements Observer<UserData> {
    public final ProfileFragment fragment;

    public ProfileObserver(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(UserData userData) {
        try {
            ProfileFragment.applyData(fragment, userData);
        } catch (Exception e) {
            ProfileFragment.logProfileError(fragment, e);
        }
    }
}
