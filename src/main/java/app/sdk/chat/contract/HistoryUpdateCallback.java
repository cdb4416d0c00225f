package app.sdk.chat.contract;

import com.cybenex.chat.new_models.MessageHistory;

/**
 * Shows an updated history message (HistoryUpdatePresenter).
 */
public interface HistoryUpdateCallback {
    void updateHistory();

    MessageHistory getMessageHistory() throws Exception;
}
