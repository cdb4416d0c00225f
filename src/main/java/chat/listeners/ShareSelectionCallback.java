package chat.listeners;

import android.text.TextUtils;

import com.cybenex.chat.activities.InternalShareActivity;
import com.cybenex.chat.new_models.Message;
import com.cybenex.util.Utilities;

public class ShareSelectionCallback extends androidx.recyclerview.selection.SelectionTracker.SelectionObserver<Message> {
    public final InternalShareActivity activity;

    public ShareSelectionCallback(InternalShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemStateChanged(Message message, boolean selection) {
        try {
            if (selection) {
                InternalShareActivity.selectedMessages.add((Message) message);
                InternalShareActivity.wj().put(((Message) message).getRoomId(), TextUtils.isEmpty(((Message) message).getRoomName()) ? Utilities.getUserName(((Message) message).getFirstName(), ((Message) message).getLastName()) : ((Message) message).getRoomName());
            } else {
                InternalShareActivity.selectedMessages.remove((Message) message);
                InternalShareActivity.wj().remove(((Message) message).getRoomId());
            }
            InternalShareActivity.v(activity);
        } catch (Exception e) {
            InternalShareActivity.i(activity, e);
        }
    }
}
