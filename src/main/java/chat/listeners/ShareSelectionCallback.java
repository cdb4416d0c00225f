/*
 * Selection observer for the share target list. It keeps the static selectedMessages collection
 * and the room-name map in step with the tracker, then refreshes the selection display. Exceptions
 * are shown through the activity.
 */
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
                // The map is keyed by room id; an empty room name falls back to a name built from
                // the message's first and last name.
                InternalShareActivity.getRoomNamesById().put(message.getRoomId(), TextUtils.isEmpty(message.getRoomName()) ? Utilities.getUserName(message.getFirstName(), message.getLastName()) : message.getRoomName());
            } else {
                InternalShareActivity.selectedMessages.remove(message);
                // Deselecting drops the whole room id entry from the map.
                InternalShareActivity.getRoomNamesById().remove(message.getRoomId());
            }
            InternalShareActivity.showSelection(activity);
        } catch (Exception e) {
            InternalShareActivity.showError(activity, e);
        }
    }
}
