package app.sdk.chat.contract;

import com.cybenex.chat.new_models.MessageHistory;

/**
 * A view showing a history message again: prepared, bound, shown, then completed.
 */
public interface HistoryRefreshView {
    void prepareRefresh(MessageHistory messageHistory);

    void bindRefreshedHistory(MessageHistory messageHistory);

    void showRefreshedHistory(MessageHistory messageHistory);

    void completeRefresh(MessageHistory messageHistory);
}
