/*
 * Completable observer that acts on no signal. The Disposable isn't kept, and errors and
 * completion are both dropped silently, so a failing operation leaves no log.
 */
package app.chat.messages2;

import io.reactivex.disposables.Disposable;
import io.reactivex.CompletableObserver;

public class ClearMessagesObserver implements CompletableObserver {

    public final ChatMessageRepository.MessageDataSource dataSource;

    public ClearMessagesObserver(ChatMessageRepository.MessageDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
