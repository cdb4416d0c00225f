package app.chat.messages;

import android.view.View;

import com.cybenex.util.Utilities;

public class CaptionSubscriber implements f.a.t<String> {
    public final MessageAdapter.IncomingDocViewHolder holder;

    public CaptionSubscriber(MessageAdapter.IncomingDocViewHolder holder) {
        this.holder = holder;
    }


    @Override
    public void onSubscribe(f.a.b.b_2 d) {

    }

    @Override
    public void onNext(String s) {
        holder.tvCaption.setVisibility(View.VISIBLE);
        holder.imageLoader.render(holder.tvCaption, s);
    }

    @Override
    public void onError(Throwable e) {
        Utilities.Log(e);
    }

    @Override
    public void onComplete() {

    }
}
