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
            ChatActivity.l(activity).add(item);
        } else {
            ChatActivity.l(activity).remove(item);
        }
        ChatActivity.n(activity);
        if (ChatActivity.b(activity) != null) {
            if (ChatActivity.l(activity) == null || ChatActivity.l(activity).size() == 0) ChatActivity.b(activity).finish();
            else ChatActivity.b(activity).setTitle(String.valueOf(ChatActivity.l(activity).size()));
        }
    }
}
