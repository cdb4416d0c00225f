/*
 * Polling settings and state, kept as mutable static fields shared across the process.
 */
package app.chat.filter;

import android.os.Handler;
import android.os.Looper;

/**
 * Configuration for chat polling system
 */
public class ChatPollConfig {
    public static long pollIntervalMs = 5000L;
    public static long maxPollIntervalMs = 10000L;
    public static long lastPollTime;
    public static boolean isPolling = false;
    /**
     * Built when the class loads and bound to the main looper, whichever thread loads the class.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
}
