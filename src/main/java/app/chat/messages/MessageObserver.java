/*
 * Renders the formatted text of an incoming message as markdown in the holder's message view, and
 * only logs a failure.
 */
package app.chat.messages;

import androidx.annotation.NonNull;

import com.cybenex.util.Utilities;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MessageObserver implements Observer<String> {
    @NonNull
    private final MessageAdapter.IncomingTextViewHolder holder;

    public MessageObserver(@NonNull MessageAdapter.IncomingTextViewHolder holder){

        this.holder = holder;
    }
    /**
     * The Disposable is dropped, so nothing here can stop the subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(@NonNull String s) {
        // Each value replaces what the message view shows. On error the view keeps its previous
        // text.
        holder.imageLoader.setMarkdown(holder.tvMessage, s);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        Utilities.Log(e);
    }

    @Override
    public void onComplete() {

    }
}
