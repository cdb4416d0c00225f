package app.util;

import android.content.Context;

/**
 * Holds the context of the app while it is in the foreground, and none while it is in the background.
 */
public class ScreenTracker {
    public static Context context;

    public static synchronized void setContext(Context context) {
        ScreenTracker.context = context;
    }
}
