/*
 * Completable observer holding the id of a chat user being deleted. Errors are logged through
 * Utilities.Log, completion logs the stored id under a fixed tag, and the subscription is ignored.
 */
package app.chat.messages2;

import com.cybenex.util.Utilities;

import io.reactivex.disposables.Disposable;
import io.reactivex.CompletableObserver;

public class DeleteChatUserObserver implements CompletableObserver {

    public final ChatMessageRepository.MessageDataSource dataSource;
    public final String userId;

    public DeleteChatUserObserver(ChatMessageRepository.MessageDataSource dataSource, String id) {

        this.dataSource = dataSource;
        this.userId = id;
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

        Utilities.e("Delete ChatUser", userId);
    }
}
