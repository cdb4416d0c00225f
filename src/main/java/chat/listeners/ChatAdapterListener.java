/*
 * Configures the history list so it starts at position 0; the activity is stored but not used.
 */
package chat.listeners;

import app.adapter.AdapterCallback;
import app.adapter.ListConfig;

import com.cybenex.chat.activities.ChatActivity;

public class ChatAdapterListener extends AdapterCallback {
    public final ChatActivity activity;

    public ChatAdapterListener(ChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public void configureList(ListConfig.Builder history) {
        history.setPosition(0);
    }
}
