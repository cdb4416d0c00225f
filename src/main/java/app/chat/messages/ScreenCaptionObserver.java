/*
 * Shows the formatted caption of an outgoing document message as markdown in the holder's caption
 * view, and only logs a failure.
 */
package app.chat.messages;

import android.view.View;

import androidx.annotation.NonNull;

import com.cybenex.util.Utilities;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ScreenCaptionObserver implements Observer<String> {
    @NonNull
    private final MessageAdapter.OutgoingDocViewHolder holder;

    public ScreenCaptionObserver(@NonNull MessageAdapter.OutgoingDocViewHolder holder) {
        this.holder = holder;
    }

    /**
     * The Disposable is not retained, so nothing here disposes the subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(@NonNull String s) {
        // The caption becomes visible only when text arrives, so a formatting error leaves its
        // visibility unchanged.
        holder.tvCaption.setVisibility(View.VISIBLE);
        holder.imageLoader.setMarkdown(holder.tvCaption, s);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        Utilities.Log(e);
    }

    @Override
    public void onComplete() {

    }
}
