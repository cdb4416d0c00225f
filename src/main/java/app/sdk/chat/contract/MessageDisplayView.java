package app.sdk.chat.contract;

import com.cybenex.chat.new_models.Message;

/**
 * A view showing a chat list row: prepared, its content, details and state bound, then completed.
 */
public interface MessageDisplayView {
    void prepareMessage(Message message);

    void bindMessageContent(Message message);

    void bindMessageDetails(Message message);

    void bindMessageState(Message message);

    void completeMessage(Message message);
}
