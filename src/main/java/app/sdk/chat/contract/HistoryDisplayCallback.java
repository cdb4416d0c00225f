package app.sdk.chat.contract;

import com.cybenex.chat.new_models.MessageHistory;

/**
 * Shows a history message in its view (HistoryDisplayPresenter).
 */
public interface HistoryDisplayCallback {
    void displayHistory();

    MessageHistory getMessageHistory() throws Exception;
}
