package app.chat.viewutil;

import android.text.TextUtils;

import com.cybenex.chat.views.ChatUserView;
import com.cybenex.util.Utilities;

import f.a.b.b_2;
import f.a.t;

public class SenderNameObserver implements t<String> {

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
    public void onSubscribe(b_2 d) {

    }

    @Override
    public void onNext(String name) {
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
