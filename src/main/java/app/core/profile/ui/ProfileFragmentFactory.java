package app.core.profile.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.prefs.JalleRelPrefs;
import com.cybenex.util.Utilities;

/**
 * Makes the profile screen (app.chat.ui.ProfileFragment) of the signed-in user. The screen is named by its class
 * name, as the dashboard names its menu screens, so the screens that open it build without it; null when the
 * profile screen is not in the build.
 */
public class ProfileFragmentFactory {

    public static final String PROFILE_SCREEN = "app.chat.ui.ProfileFragment";

    public static Fragment newInstance() {
        try {
            Object screen = Class.forName(PROFILE_SCREEN).getMethod("newInstance", Activity.class, Integer.class, boolean.class)
                    .invoke(null, null, JalleRelPrefs.getUserId(), true);
            return screen instanceof Fragment ? (Fragment) screen : null;
        } catch (ReflectiveOperationException | LinkageError e) {
            Utilities.Log(e);
            return null;
        }
    }
}
