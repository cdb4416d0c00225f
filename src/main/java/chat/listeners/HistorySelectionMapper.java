/*
 * Computes the selection menu flags on the activity from the activity's own selected messages,
 * ignoring the set passed in, and always emits true.
 */
package chat.listeners;

import com.cybenex.chat.activities.ChatActivity;
import com.cybenex.chat.new_models.MessageHistory;

import java.util.Set;

import io.reactivex.functions.Function;

public class HistorySelectionMapper implements Function<Set<MessageHistory>, Object> {
    public final ChatActivity activity;

    public HistorySelectionMapper(ChatActivity activity) {
        this.activity = activity;
    }
    @Override
    public Boolean apply(Set<MessageHistory> messageHistories) throws Exception {
        // Both flags start true and can only be cleared. One message from another user disables
        // delete, and one own message whose type is not "text" disables copy.
        activity.canDelete = true;
        activity.canCopy = true;
        for (MessageHistory history : ChatActivity.getSelectedMessages(activity)) {
            if (history != null && !history.isFromCurrentUser()) {
                if (activity.canDelete) {
                    activity.canDelete = false;
                }
            } else if (history != null && history.isFromCurrentUser() && !history.getType().equalsIgnoreCase("text")) {
                if (activity.canCopy) {
                    activity.canCopy = false;
                }

            }
            // Reassigned on every pass, so the last message decides. Info shows only for a single
            // own message, and an empty selection leaves the previous value untouched.
            if (history != null && history.isFromCurrentUser() && ChatActivity.getSelectedMessages(activity).size() == 1) {
                activity.canShowInfo = true;
            } else {
                activity.canShowInfo = false;
            }
        }
        return true;
    }
}
