package core.gate;

import android.os.SystemClock;

/**
 * Lets one tap through at a time: an action runs only when the last one that ran is at least
 * MIN_INTERVAL_MS old, so a double tap on a link or a mention does not open its screen twice.
 */
public class ActionGate {

    public static final long MIN_INTERVAL_MS = 500;

    private static ActionGate instance;

    private long lastRunAt = -1;

    /**
     * The action behind a tap, run when the gate lets it through.
     */
    public interface Callback {
        void onAllowed();
    }

    public static synchronized ActionGate getInstance() {
        if (instance == null) {
            instance = new ActionGate();
        }
        return instance;
    }

    /**
     * Runs the callback unless another action ran less than MIN_INTERVAL_MS ago.
     */
    public void run(Callback callback) {
        if (callback == null) {
            return;
        }
        synchronized (this) {
            long now = SystemClock.elapsedRealtime();
            if (lastRunAt >= 0 && now - lastRunAt < MIN_INTERVAL_MS) {
                return;
            }
            lastRunAt = now;
        }
        callback.onAllowed();
    }
}
