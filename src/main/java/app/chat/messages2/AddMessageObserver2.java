/*
 * Completable observer that only logs. Errors go to Utilities.Log, and completion logs a fixed
 * add-or-update message. The Disposable is not kept, so this observer can't cancel its source.
 */
package app.chat.messages2;

import com.cybenex.util.Utilities;

import io.reactivex.disposables.Disposable;
import io.reactivex.CompletableObserver;

public class AddMessageObserver2 implements CompletableObserver {

    public final ChatMessageRepository.MessageDataSource dataSource;

    public AddMessageObserver2(ChatMessageRepository.MessageDataSource dataSource) {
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
        Utilities.e("On NewMessage", "Add or Updated ChatUser on NewMessage");
    }
}
