package app.chat.messages;

import com.cybenex.chat.new_models.MessageHistory;

public final class MessageDiffCallback2 extends b.w.b.p.c_2<MessageHistory> {
    @Override
    public boolean j(MessageHistory oldMessageHistory, MessageHistory newMessageHistory) {
        return oldMessageHistory.equals(newMessageHistory);
    }

    @Override
    public boolean k(MessageHistory oldMessageHistory, MessageHistory newMessageHistory) {
        return oldMessageHistory.getLocalMessageId() != null
                && oldMessageHistory.getLocalMessageId().equals(newMessageHistory.getLocalMessageId());
    }
}
