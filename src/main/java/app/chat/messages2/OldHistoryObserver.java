/*
 * Handles the single date result used to load older history of a conversation. A load starts only
 * when that date differs, ignoring case, from the last old-history date recorded on the ChatSync.
 * Success uses the returned date t; error falls back to the date stamp given at construction. Both
 * paths record the chosen date before calling loadHistory, passing an empty string as the fourth
 * argument and the date as the fifth.
 */
package app.chat.messages2;

import app.chat.messages.ChatSync;
import android.content.Context;

import com.cybenex.util.Utilities;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class OldHistoryObserver implements SingleObserver<String> {

    public final ChatSync.SyncTask syncTask;
    public final Context context;
    public final String conversationId;
    public final String dateStamp;

    public OldHistoryObserver(ChatSync.SyncTask syncTask,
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
            Utilities.e("onSuccess", ChatSync.getLastOldHistoryDate(this.syncTask.chatSync) + " " + t);
            // Skip the request when this date was already loaded
            if (!ChatSync.getLastOldHistoryDate(this.syncTask.chatSync).equalsIgnoreCase(t)) {
                // Recording first makes repeats cheap. If the last date is "A", a result "a"
                // matches and is skipped, while "B" is stored and triggers one load, and a second
                // "B" is then skipped.
                ChatSync.setLastOldHistoryDate(this.syncTask.chatSync, t);
                Utilities.e("History", "Old");
                ChatSync.HistoryStore.loadHistory(ChatSync.getHistoryStore(this.syncTask.chatSync), context, conversationId, "", t);
            }
        } catch(Exception e) {
            // A null last date makes equalsIgnoreCase throw a NullPointerException, which is
            // logged here, so no load happens.
            Utilities.Log(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            Utilities.e("onError", ChatSync.getLastOldHistoryDate(this.syncTask.chatSync) + " " + dateStamp);
            // This applies the same dedupe as onSuccess, but compares against the constructor's
            // dateStamp, since an error carries no date.
            if (!ChatSync.getLastOldHistoryDate(this.syncTask.chatSync).equalsIgnoreCase(dateStamp)) {
                ChatSync.setLastOldHistoryDate(this.syncTask.chatSync, dateStamp);
                Utilities.e("History", "Old");
                ChatSync.HistoryStore.loadHistory(ChatSync.getHistoryStore(this.syncTask.chatSync), context, conversationId, "", dateStamp);
            }
        } catch(Exception e1) {
            Utilities.Log(e1);
        }
    }

}
