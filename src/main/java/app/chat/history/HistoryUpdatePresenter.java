/*
 * Runs a view through a three-step update of one message history given at construction: prepare,
 * bind the updated history, then complete. Each call gets the same history object. An exception in
 * any step is logged, not rethrown, and the remaining steps are skipped.
 */
package app.chat.history;

import app.sdk.chat.contract.HistoryUpdateCallback;
import app.sdk.chat.contract.HistoryUpdateView;

import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.util.Utilities;

public class HistoryUpdatePresenter implements HistoryUpdateCallback {
    public HistoryUpdateView view;
    public MessageHistory messageHistory;

    public HistoryUpdatePresenter(HistoryUpdateView view,
                                  MessageHistory messageHistory) {
        this.view = view;
        this.messageHistory = messageHistory;
    }

    public void updateHistory() {
        try {
            view.prepareUpdate(messageHistory);
            view.bindUpdatedHistory(messageHistory);
            view.completeUpdate(messageHistory);
        } catch(Exception e) {
            Utilities.Log(e);
        }
    }

    public MessageHistory getMessageHistory() throws Exception {
        return messageHistory;
    }
}
