package chat.listeners;

import com.cybenex.chat.activities.ChatActivity;
import com.cybenex.chat.new_models.MessageHistory;

public class SelectionModeCallback extends b.w.a.K.b_2 {
    public final ChatActivity activity;

    public SelectionModeCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void UN() {
        super.UN();
    }

    @Override
    public void VN() {
        super.VN();
    }

    @Override
    public void b(Object item, boolean selected) {
        super.b(item, selected);
        if (selected) {
            ChatActivity.l(activity).add((MessageHistory) item);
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
