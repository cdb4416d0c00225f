/*
 * Click handler that sends a message tap to the adapter's listener, together with the message type
 * and the position captured when it was created.
 */
package app.chat.messages;

import android.view.View;

import com.cybenex.chat.new_models.MessageHistory;

public class MessageTypeTapListener implements View.OnClickListener {

    public final MessageAdapter messageAdapter;
    public final int position;
    public final MessageHistory message;

    public MessageTypeTapListener(MessageAdapter messageAdapter, int position, MessageHistory message) {
        this.messageAdapter = messageAdapter;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        // getListener() must not be null; this call does not check it.
        messageAdapter.getListener().onMessageAction(position, message.getType(), message, view);
    }
}
