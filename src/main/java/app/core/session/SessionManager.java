package app.core.session;

import android.app.Activity;

import app.UrlOpener;

/**
 * What happens to the user's session when the server no longer accepts it.
 */
public class SessionManager {

    /**
     * The server answered 401: the session is over, the user signs in again from the key screen.
     */
    public static void onUnauthorized(Activity activity) {
        UrlOpener.forceLogout(activity);
    }

    /** The signed-in user (loaded from the stored session when not in memory yet), or null. */
    public static com.cybenex.base.model.UserData getCurrentUser(android.content.Context context) {
        if (app.prefs.JalleRelPrefs.currentUser == null && context != null) {
            try {
                app.prefs.JalleRelPrefs.loadUserData(context);
            } catch (Exception e) {
                com.cybenex.util.Utilities.Log(e);
            }
        }
        return app.prefs.JalleRelPrefs.currentUser;
    }

    /** The signed-in user's id, -1 when no one is signed in. */
    public static int getUserId() {
        return app.prefs.JalleRelPrefs.getUserId();
    }

    /** The language code the user chose for the app. */
    public static String getLanguage(android.content.Context context) {
        return app.prefs.JalleRelPrefs.getLocale(context);
    }
}
