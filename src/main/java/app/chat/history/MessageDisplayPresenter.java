/*
 * Renders one message through its view in five ordered steps: prepare, bind content, bind details,
 * bind state, then complete. Every step receives the message given at construction. An exception
 * in any step is logged and stops the remaining steps, so a partly bound view is never completed.
 */
package app.chat.history;

import app.sdk.chat.contract.MessageDisplayCallback;
import app.sdk.chat.contract.MessageDisplayView;

import com.cybenex.chat.new_models.Message;
import com.cybenex.util.Utilities;

public class MessageDisplayPresenter implements MessageDisplayCallback {
    public MessageDisplayView view;
    public Message message;

    public MessageDisplayPresenter(MessageDisplayView view,
                                   Message message) {
        this.view = view;
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public void displayMessage() {
        try {
            view.prepareMessage(message);
            view.bindMessageContent(message);
            view.bindMessageDetails(message);
            view.bindMessageState(message);
            view.completeMessage(message);
        } catch(Exception e) {
            Utilities.Log(e);
        }
    }
}
