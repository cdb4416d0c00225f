package app.session;

import app.prefs.JalleRelPrefs;

import com.cybenex.base.HENetworkApp;

/**
 * Resets what belongs to one login: each greeting is shown again, once per time of day.
 */
public class LoginHooks {

    public static final String[] GREETINGS = {"greetings_good_morning", "greetings_good_afternoon",
            "greetings_good_evening", "greetings_hello"};

    public static void onUserLoggedIn() {
        if (HENetworkApp.instance != null) {
            for (String greeting : GREETINGS) {
                JalleRelPrefs.saveBooleanPref(HENetworkApp.instance, greeting, false);
            }
        }
    }
}
