package app.core.profile.ui;

import androidx.fragment.app.Fragment;

import app.chat.ui.ProfileFragment;
import app.prefs.JalleRelPrefs;

/**
 * Makes the profile screen (app.chat.ui.ProfileFragment) of the signed-in user.
 */
public class ProfileFragmentFactory {

    public static Fragment newInstance() {
        return ProfileFragment.newInstance(null, JalleRelPrefs.getUserId(), true);
    }
}
