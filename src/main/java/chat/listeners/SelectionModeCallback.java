/*
 * Selection observer that mirrors the tracker's item selections into the activity's
 * selected-message collection and keeps the selection mode in step with it.
 */
package chat.listeners;

import androidx.recyclerview.selection.SelectionTracker;

import com.cybenex.chat.activities.ChatActivity;
import com.cybenex.chat.new_models.MessageHistory;

public class SelectionModeCallback extends SelectionTracker.SelectionObserver<MessageHistory> {
    public final ChatActivity activity;

    public SelectionModeCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionRefresh() {
        super.onSelectionRefresh();
    }

    @Override
    public void onSelectionChanged() {
        super.onSelectionChanged();
    }

    @Override
    public void onItemStateChanged(MessageHistory item, boolean selected) {
        super.onItemStateChanged(item, selected);
        if (selected) {
            ChatActivity.getSelectedMessages(activity).add(item);
        } else {
            ChatActivity.getSelectedMessages(activity).remove(item);
        }
        // The menu is refreshed only after the collection changes, so the flags it reads reflect
        // the new selection.
        ChatActivity.refreshSelectionMenu(activity);
        if (ChatActivity.getSelectionMode(activity) != null) {
            // An empty selection ends selection mode; otherwise the title shows the count, so
            // three selected messages give the title "3".
            if (ChatActivity.getSelectedMessages(activity) == null || ChatActivity.getSelectedMessages(activity).size() == 0) ChatActivity.getSelectionMode(activity).finish();
            else ChatActivity.getSelectionMode(activity).setTitle(String.valueOf(ChatActivity.getSelectedMessages(activity).size()));
        }
    }
}
