/*
 * Hooks into a paged message-history list for one conversation and asks the sync task for history
 * whenever paging reaches a boundary. An empty initial load or reaching the front item calls
 * requestHistory. Reaching the end item calls requestMoreHistory. Each request is stamped with
 * Utilities.getDateInUTCFormat at the moment of the callback and uses the shared JalleRelPrefs
 * context.
 */
package app.chat.messages2;

import app.chat.messages.ChatSync;
import app.prefs.JalleRelPrefs;

import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.util.Utilities;

public class HistoryUpdateSubscriber extends androidx.paging.PagedList.BoundaryCallback<MessageHistory> {

    public final ChatSync.SyncTask syncTask;
    public final String conversationId;

    public HistoryUpdateSubscriber(ChatSync.SyncTask syncTask,
                                     String conversationId) {
        this.syncTask = syncTask;
        this.conversationId = conversationId;
    }

    @Override
    public void onZeroItemsLoaded() {
        super.onZeroItemsLoaded();

        ChatSync.SyncTask.requestHistory(this.syncTask, JalleRelPrefs.context,
                conversationId, Utilities.getDateInUTCFormat());
    }

    @Override public void onItemAtFrontLoaded(MessageHistory t) {
        super.onItemAtFrontLoaded(t);

        ChatSync.SyncTask.requestHistory(this.syncTask, JalleRelPrefs.context,
                conversationId, Utilities.getDateInUTCFormat());
    }

    @Override public void onItemAtEndLoaded(MessageHistory t) {
        super.onItemAtEndLoaded(t);

        // The end boundary is the only one that uses requestMoreHistory; the other two boundaries
        // share the same requestHistory call.
        ChatSync.SyncTask.requestMoreHistory(this.syncTask, JalleRelPrefs.context,
                conversationId, Utilities.getDateInUTCFormat());
    }

}
