package app.session;

import android.content.Context;
import android.os.SystemClock;

/**
 * Measures how long the user keeps the app in the foreground during a session.
 */
public class SessionTracker {
    public static SessionTracker instance;
    public final Context context;
    public long startedAt;
    public long trackedMillis;
    public boolean tracking;

    public SessionTracker(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SessionTracker getInstance(Context context) {
        if (instance == null) {
            instance = new SessionTracker(context);
        }
        return instance;
    }

    /**
     * Drops the current session so the next {@link #getInstance(Context)} starts a new one.
     */
    public static synchronized void reset() {
        if (instance != null) {
            instance.stopTracking();
        }
        instance = null;
    }

    public synchronized void startTracking() {
        if (!tracking) {
            tracking = true;
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void stopTracking() {
        if (tracking) {
            trackedMillis += SystemClock.elapsedRealtime() - startedAt;
            tracking = false;
        }
    }
}
