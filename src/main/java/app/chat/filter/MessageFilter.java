/*
 * Selection predicate for a RecyclerView selection tracker. It allows several messages to be
 * selected at once, but only those that pass isVisibleTextMessage.
 */
package app.chat.filter;

import androidx.recyclerview.selection.SelectionTracker;

import com.cybenex.chat.new_models.MessageHistory;

public class MessageFilter extends SelectionTracker.SelectionPredicate<MessageHistory> {

    @Override
    public boolean canSelectMultiple() {
        return true;
    }

    @Override
    public boolean canSetStateForKey(MessageHistory item, boolean remove) {
        // instanceof is false for null, so a null key can never change selection state.
        if (item instanceof MessageHistory)
            return isVisibleTextMessage(item);
        return false;
    }

    @Override
    public boolean canSetStateAtPosition(int position, boolean remove) {
        // Selecting by position is refused, but deselecting by position is allowed.
        return remove;
    }

    public static boolean isVisibleTextMessage(MessageHistory messageHistory){

        // Rejects null, notification, deleted and non-positive-timestamp messages. The current
        // user's messages pass whatever their type; anyone else's must have type "text", compared
        // case-insensitively.
        return messageHistory != null
                && !messageHistory.isNotification() &&
                (messageHistory.isFromCurrentUser() ||
                        !messageHistory.isFromCurrentUser()
                                && messageHistory.getType()
                                .equalsIgnoreCase("text")) &&
        !messageHistory.isDeleted() && messageHistory.getTimestamp() > 0;
    }
}
