/*
 * Drives a view through a fixed render of one message history: prepare, bind, then complete, each
 * given the history passed in at construction. The steps run in that order on the caller's thread.
 * An exception from any step is logged, not rethrown, and skips the steps after it.
 */
package app.chat.history;

import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.util.Utilities;

import app.sdk.chat.contract.HistoryDisplayCallback;
import app.sdk.chat.contract.HistoryDisplayView;

public class HistoryDisplayPresenter implements HistoryDisplayCallback {
    public HistoryDisplayView view;
    public MessageHistory messageHistory;

    public HistoryDisplayPresenter(HistoryDisplayView view,
                                   MessageHistory messageHistory) {
        this.view = view;
        this.messageHistory = messageHistory;
    }

    public void displayHistory() {
        try {
            view.prepareHistory(messageHistory);
            view.bindHistory(messageHistory);
            view.completeHistory(messageHistory);
        } catch(Exception e) {
            Utilities.Log(e);
        }
    }

    public MessageHistory getMessageHistory() throws Exception {
        return messageHistory;
    }
}
