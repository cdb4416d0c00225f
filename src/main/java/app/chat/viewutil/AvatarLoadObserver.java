/*
 * Observes an RxJava stream of initials drawables and loads the chat user view's avatar on each
 * emission. The emitted drawable is not used. If the message has an image URL, that image is
 * loaded into an AvatarImageTarget built around this observer; otherwise the group icon resource
 * goes into the avatar view. Errors are only logged.
 */
package app.chat.viewutil;

import android.text.TextUtils;

import app.DrawableIds;
import app.core.image.ImageLoader;
import jallerel.widget.InitialsDrawable;

import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.views.ChatUserView;
import com.cybenex.util.Utilities;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class AvatarLoadObserver implements Observer<InitialsDrawable> {

    public final ChatUserView chatUserView;
    public final Message message;

    /**
     * Class constructor
     *
     * @param chatUserView Instance of {@link ChatUserView}
     * @param message      Instance of {@link Message}
     */
    public AvatarLoadObserver(ChatUserView chatUserView, Message message) {
        this.chatUserView = chatUserView;
        this.message = message;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(InitialsDrawable drawable) {
        // A null or empty image falls through to the group icon.
        if (!TextUtils.isEmpty(message.getImage())) {
            // The target gets this observer so that it can reach the same view and message when
            // the image arrives.
            AvatarImageTarget target = new AvatarImageTarget(this);
            ImageLoader.getInstance().loadImage(chatUserView.getContext(), message.getImage(), target);
        } else {
            ImageLoader.getInstance().loadDrawableResource(chatUserView.getContext(), ChatUserView.getAvatarView(chatUserView), DrawableIds.ic_group);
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
