package app.chat.messages;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the chat conversations in step with the server. It remembers, per conversation,
 * the date up to which the history was synced; {@link #reset(Context)} forgets it so the
 * next sync starts from scratch (used when the stored chat is cleared).
 */
public class ChatSync {
    public static ChatSync instance;
    public final Map<String, String> lastSyncDates;

    public ChatSync() {
        this.lastSyncDates = new HashMap<>();
    }

    public static synchronized ChatSync getInstance() {
        if (instance == null) {
            instance = new ChatSync();
        }
        return instance;
    }

    public synchronized void reset(Context context) {
        lastSyncDates.clear();
    }
}
