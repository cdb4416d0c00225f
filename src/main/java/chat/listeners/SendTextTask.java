/*
 * Runnable that sends the given text through the activity and logs any failure instead of
 * throwing.
 */
package chat.listeners;

import android.text.Editable;

import com.cybenex.chat.activities.ChatActivity;

public class SendTextTask implements Runnable {
    public final ChatActivity activity;
    public final Editable text;

    public SendTextTask(ChatActivity activity, Editable text) {
        this.activity = activity;
        this.text = text;
    }
    @Override
    public void run() {
        try {
            // The Editable is read only when the task runs, so any edits made before then are what
            // gets sent.
            ChatActivity.sendText(activity, text.toString());
        } catch (Exception e) {
            ChatActivity.logError(activity, e);
        }
    }
}
