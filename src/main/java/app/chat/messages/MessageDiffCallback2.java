/*
 * DiffUtil callback for chat messages. Rows are the same item when their local message ids match,
 * and they are unchanged when the messages are equal.
 */
package app.chat.messages;

import com.cybenex.chat.new_models.MessageHistory;

public final class MessageDiffCallback2 extends androidx.recyclerview.widget.DiffUtil.ItemCallback<MessageHistory> {
    @Override
    public boolean areContentsTheSame(MessageHistory oldMessageHistory, MessageHistory newMessageHistory) {
        return oldMessageHistory.equals(newMessageHistory);
    }

    @Override
    public boolean areItemsTheSame(MessageHistory oldMessageHistory, MessageHistory newMessageHistory) {
        // A null local id never matches, so such a message is treated as removed and reinserted
        // instead of updated.
        return oldMessageHistory.getLocalMessageId() != null
                && oldMessageHistory.getLocalMessageId().equals(newMessageHistory.getLocalMessageId());
    }
}
