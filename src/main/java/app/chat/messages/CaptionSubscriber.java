/*
 * RxJava observer that takes a caption string and renders it as markdown into the caption view of
 * an incoming document row, making that view visible first. Errors are only logged.
 */
package app.chat.messages;

import android.view.View;

import com.cybenex.util.Utilities;

public class CaptionSubscriber implements io.reactivex.Observer<String> {
    public final MessageAdapter.IncomingDocViewHolder holder;

    public CaptionSubscriber(MessageAdapter.IncomingDocViewHolder holder) {
        this.holder = holder;
    }


    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onNext(String s) {
        holder.tvCaption.setVisibility(View.VISIBLE);
        holder.imageLoader.setMarkdown(holder.tvCaption, s);
    }

    @Override
    public void onError(Throwable e) {
        // On error the caption view is left untouched, so it stays hidden if it was hidden.
        Utilities.Log(e);
    }

    @Override
    public void onComplete() {

    }
}
