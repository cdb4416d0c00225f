package app.sdk.chat.contract;

import com.cybenex.chat.new_models.MessageHistory;

/**
 * A view showing an updated history message: prepared, bound, then completed.
 */
public interface HistoryUpdateView {
    void prepareUpdate(MessageHistory messageHistory);

    void bindUpdatedHistory(MessageHistory messageHistory);

    void completeUpdate(MessageHistory messageHistory);
}
