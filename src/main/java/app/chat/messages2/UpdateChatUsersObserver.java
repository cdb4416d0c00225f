/*
 * Completable observer for updating chat users. Only errors are acted on, each passed to
 * Utilities.Log; the Disposable is dropped and completion does nothing.
 */
package app.chat.messages2;

import com.cybenex.util.Utilities;

import io.reactivex.disposables.Disposable;
import io.reactivex.CompletableObserver;

public class UpdateChatUsersObserver implements CompletableObserver {

    public final ChatMessageRepository.MessageDataSource dataSource;

    public UpdateChatUsersObserver(ChatMessageRepository.MessageDataSource dataSource) {
        this.dataSource = dataSource;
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
