package app.chat.messages2;

import app.chat.messages.ChatSync;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * Both outcomes are ignored, so errors from the observed work are dropped without being logged.
 */
public class NoOpObserver implements CompletableObserver {

    public final ChatSync.SyncTask syncTask;

    public NoOpObserver(ChatSync.SyncTask syncTask) {
        this.syncTask = syncTask;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    //this method is called when an exception has been thrown.
    @Override public void onError(Throwable e) {}

    //This method is called if the operation has ended successfully.
    @Override public void onComplete() {}

}
