package app.sdk.chat.contract;

import com.cybenex.chat.new_models.MessageHistory;

/**
 * A view showing a history message: prepared, bound, then completed.
 */
public interface HistoryDisplayView {
    void prepareHistory(MessageHistory messageHistory);

    void bindHistory(MessageHistory messageHistory);

    void completeHistory(MessageHistory messageHistory);
}
