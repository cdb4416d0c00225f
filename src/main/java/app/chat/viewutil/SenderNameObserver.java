/*
 * Observes name strings and writes each non-empty one into the chat user view's name field; errors
 * are only logged.
 */
package app.chat.viewutil;

import android.text.TextUtils;

import com.cybenex.chat.views.ChatUserView;
import com.cybenex.util.Utilities;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class SenderNameObserver implements Observer<String> {

    public final ChatUserView chatUserView;

    /**
     * Class constructor
     *
     * @param chatUserView Instance of {@link ChatUserView}
     */
    public SenderNameObserver(ChatUserView chatUserView) {
        this.chatUserView = chatUserView;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(String name) {
        // A null or empty name leaves whatever text the name view already holds.
        if (!TextUtils.isEmpty(name)) {
            ChatUserView.getNameView(chatUserView).setText(name);
        }
    }

    @Override
    public void onError(Throwable e) {
        Utilities.Log(e);
    }

    @Override
    public void onComplete() {

    }

}
