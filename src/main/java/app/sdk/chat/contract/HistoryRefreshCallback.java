package app.sdk.chat.contract;

import com.cybenex.chat.new_models.MessageHistory;

/**
 * Shows a history message again after it changed (HistoryRefreshPresenter).
 */
public interface HistoryRefreshCallback {
    void refreshHistory();

    MessageHistory getMessageHistory() throws Exception;
}
