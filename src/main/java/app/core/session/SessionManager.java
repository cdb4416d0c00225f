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
}
