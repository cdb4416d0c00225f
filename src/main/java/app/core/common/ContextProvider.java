package app.core.common;

import android.content.Context;

import app.prefs.JalleRelPrefs;

import com.cybenex.base.HENetworkApp;

/**
 * The application's context, for work that must outlive a screen (e.g. loading an image the screen may leave).
 */
public class ContextProvider {

    public static Context getAppContext() {
        if (HENetworkApp.instance != null) {
            return HENetworkApp.instance.getApplicationContext();
        }
        return JalleRelPrefs.context == null ? null : JalleRelPrefs.context.getApplicationContext();
    }
}
