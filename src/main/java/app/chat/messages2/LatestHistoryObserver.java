/*
 * Handles the single result of a lookup for a conversation's latest history and starts the
 * latest-history load only while the ChatSync's shouldLoadLatest flag is set. On success the
 * returned string is passed to loadHistory; on error an empty string is passed in its place. Both
 * paths pass the constructor's date stamp.
 */
package app.chat.messages2;

import app.chat.messages.ChatSync;
import android.content.Context;

import com.cybenex.util.Utilities;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class LatestHistoryObserver implements SingleObserver<String> {

    public final ChatSync.SyncTask syncTask;
    public final Context context;
    public final String conversationId;
    public final String dateStamp;

    public LatestHistoryObserver(ChatSync.SyncTask syncTask,
                                   Context context,
                                   String conversationId,
                                   String dateStamp) {
        this.syncTask = syncTask;
        this.context = context;
        this.conversationId = conversationId;
        this.dateStamp = dateStamp;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override public void onSuccess(String t) {
        try {
            Utilities.e("onSuccess", " " + t);
            // Only the first result triggers loading of the latest history
            if (ChatSync.shouldLoadLatest(this.syncTask.chatSync)) {
                // Clearing the flag before loadHistory means a later success or error for the same
                // ChatSync skips the load. If loadHistory throws, the flag stays false and the
                // load is not retried.
                ChatSync.setShouldLoadLatest(this.syncTask.chatSync, false);
                Utilities.e("History", "Latest");
                ChatSync.HistoryStore.loadHistory(ChatSync.getHistoryStore(this.syncTask.chatSync), context, conversationId, t, dateStamp);
            }
        } catch(Exception e) {
            // Exceptions from the flag calls or the load are logged and swallowed, so the observer
            // itself never throws back into the Single.
            Utilities.Log(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            // The result string is unknown here, so the log shows the date stamp instead of a
            // result.
            Utilities.e("onError", " " + dateStamp);
            if (ChatSync.shouldLoadLatest(this.syncTask.chatSync)) {
                ChatSync.setShouldLoadLatest(this.syncTask.chatSync, false);
                Utilities.e("History", "Latest");
                ChatSync.HistoryStore.loadHistory(ChatSync.getHistoryStore(this.syncTask.chatSync), context, conversationId, "", dateStamp);
            }
        } catch(Exception e1) {
            Utilities.Log(e1);
        }
    }

}
