package app.chat.filter;

import com.cybenex.chat.new_models.MessageHistory;

public class MessageFilter extends b.w.a.K.c_2 {

    @Override
    public boolean WN() {
        return true;
    }

    @Override
    public boolean c(Object item, boolean remove) {
        if (item instanceof MessageHistory)
            return isVisibleTextMessage((MessageHistory) item);
        return false;
    }

    @Override
    public boolean B(int position, boolean remove) {
        return remove;
    }

    public static boolean isVisibleTextMessage(MessageHistory messageHistory){

        return messageHistory != null
                && !messageHistory.isNotification() &&
                (messageHistory.isFromCurrentUser() ||
                        !messageHistory.isFromCurrentUser()
                                && messageHistory.getType()
                                .equalsIgnoreCase("text")) &&
        !messageHistory.isDeleted() && messageHistory.getTimestamp() > 0;
    }
}
