/*
 * Completable observer created with a ChatSync. It drops the Disposable, passes any error to
 * Utilities.Log and does nothing on completion, so only failures leave a trace.
 */
package app.chat.messages2;

import app.chat.messages.ChatSync;
import com.cybenex.util.Utilities;

import io.reactivex.disposables.Disposable;
import io.reactivex.CompletableObserver;

public class ChatErrorObserver implements CompletableObserver {

    public final ChatSync chatSync;

    public ChatErrorObserver(ChatSync chatSync) {

        this.chatSync = chatSync;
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
