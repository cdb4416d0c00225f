/*
 * Supplies one fixed chat item to the adapter's item configuration step; the activity reference is
 * stored but not read here.
 */
package chat.listeners;

import app.adapter.AdapterCallback;
import app.model.ChatItem;
import app.model.ItemConfig;

import com.cybenex.chat.activities.ChatActivity;

public class ChatAdapterBinder extends AdapterCallback {
    public final ChatActivity activity;
    public final ChatItem historyHolder;

    public ChatAdapterBinder(ChatActivity activity, ChatItem historyHolder) {
        this.activity = activity;
        this.historyHolder = historyHolder;
    }

    @Override
    public void configureItem(ItemConfig.Builder conversation) {
        // Every item configured through this callback gets the same historyHolder given at
        // construction.
        conversation.setItem(historyHolder);
    }
}
