/*
 * Shows the formatted caption of an outgoing media message as markdown in the holder's caption
 * view, and logs any error instead.
 */
package app.chat.messages;

import android.view.View;

import androidx.annotation.NonNull;

import com.cybenex.util.Utilities;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PreviewCaptionObserver implements Observer<String> {
    @NonNull
    private final MessageAdapter.OutgoingMediaViewHolder holder;

    public PreviewCaptionObserver(@NonNull MessageAdapter.OutgoingMediaViewHolder holder) {
        this.holder = holder;
    }

    /**
     * The Disposable is ignored, so this observer cannot cancel the work feeding it.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(@NonNull String s) {
        // The caption view is only made visible when a value arrives, so an error leaves its
        // visibility unchanged.
        holder.mTxtCaption.setVisibility(View.VISIBLE);
        holder.imageLoader.setMarkdown(holder.mTxtCaption, s);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        Utilities.Log(e);
    }

    @Override
    public void onComplete() {

    }

}
