/*
 * Drives a view through a four-step refresh of one message history held since construction:
 * prepare, bind, show, then complete. The calls are made directly, in that order. An exception in
 * one step is logged and skips every later step, so completeRefresh is not reached after a
 * failure.
 */
package app.chat.history;

import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.util.Utilities;

import app.sdk.chat.contract.HistoryRefreshCallback;
import app.sdk.chat.contract.HistoryRefreshView;

public class HistoryRefreshPresenter implements HistoryRefreshCallback {
    public HistoryRefreshView view;
    public MessageHistory messageHistory;

    public HistoryRefreshPresenter(HistoryRefreshView view,
                                   MessageHistory messageHistory) {
        this.view = view;
        this.messageHistory = messageHistory;
    }

    public void refreshHistory() {

        try {
            view.prepareRefresh(messageHistory);
            view.bindRefreshedHistory(messageHistory);

            view.showRefreshedHistory(messageHistory);
            view.completeRefresh(messageHistory);
        } catch(Exception e) {
            Utilities.Log(e);
        }
    }

    public MessageHistory getMessageHistory() throws Exception {
        return messageHistory;
    }
}
