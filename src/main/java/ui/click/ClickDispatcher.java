package ui.click;

import android.os.SystemClock;

/**
 * Runs click actions one at a time: an action that comes within {@link #MIN_INTERVAL} ms of the previous one
 * (a double tap) is dropped.
 */
public class ClickDispatcher {

    public static final long MIN_INTERVAL = 500L;

    public static ClickDispatcher instance;

    public long lastClick;

    public static synchronized ClickDispatcher getInstance() {
        if (instance == null) {
            instance = new ClickDispatcher();
        }
        return instance;
    }

    public void dispatch(Runnable action) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < MIN_INTERVAL) {
            return;
        }
        lastClick = now;
        action.run();
    }
}
