/*
 * Renders the formatted text of an outgoing message as markdown in the holder's message view, and
 * only logs a failure.
 */
package app.chat.messages;

import androidx.annotation.NonNull;

import com.cybenex.util.Utilities;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MessageObserverAlt implements Observer<String> {
    @NonNull
    private final MessageAdapter.OutgoingTextViewHolder holder;

    public MessageObserverAlt(@NonNull MessageAdapter.OutgoingTextViewHolder holder){

        this.holder = holder;
    }
    /**
     * The Disposable is not stored, so this observer never cancels its source.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(@NonNull String s) {
        // Each value received replaces the message view's text. An error leaves the earlier text
        // in place.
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
