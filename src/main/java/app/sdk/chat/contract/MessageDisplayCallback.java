package app.sdk.chat.contract;

import com.cybenex.chat.new_models.Message;

/**
 * Shows a chat list row in its view (MessageDisplayPresenter).
 */
public interface MessageDisplayCallback {
    Message getMessage();

    void displayMessage();
}
