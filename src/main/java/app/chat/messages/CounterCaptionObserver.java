/*
 * Shows formatted caption text for an incoming media message as markdown in the holder's caption
 * view, and only logs a failure.
 */
package app.chat.messages;

import android.view.View;

import androidx.annotation.NonNull;

import com.cybenex.util.Utilities;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CounterCaptionObserver implements io.reactivex.Observer<String> {
    @NonNull
    private MessageAdapter.IncomingMediaViewHolder holder;

    public CounterCaptionObserver(@NonNull MessageAdapter.IncomingMediaViewHolder holder) {
        this.holder = holder;
    }

    /**
     * The Disposable is not kept, so this observer never cancels its source.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(@NonNull String s) {
        // The caption view becomes visible only once text arrives, so a failed format leaves its
        // visibility as it was.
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
