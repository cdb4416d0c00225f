/*
 * Logs the throwable when the watched Completable fails and otherwise does nothing. Subscription
 * and completion are empty, so no Disposable is held and success is silent.
 */
package app.chat.messages2;

import app.chat.messages.ChatSync;
import com.cybenex.util.Utilities;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public class SyncErrorLogger implements CompletableObserver {

    public final ChatSync.SyncTask syncTask;

    public SyncErrorLogger(ChatSync.SyncTask syncTask) {
        this.syncTask = syncTask;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        Utilities.Log(e);
    }

    @Override
    public void onComplete() {

    }

}
