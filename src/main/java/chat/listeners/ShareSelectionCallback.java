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
                InternalShareActivity.selectedMessages.add(message);
                InternalShareActivity.wj().put(message.getRoomId(), TextUtils.isEmpty(message.getRoomName()) ? Utilities.getUserName(message.getFirstName(), message.getLastName()) : message.getRoomName());
            } else {
                InternalShareActivity.selectedMessages.remove(message);
                InternalShareActivity.wj().remove(message.getRoomId());
            }
            InternalShareActivity.v(activity);
        } catch (Exception e) {
            InternalShareActivity.i(activity, e);
        }
    }
}
