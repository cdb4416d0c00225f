/*
 * Observes initials drawables and, on each emission, resets the chat user view's avatar, then
 * loads the message image through ImageLoader.loadAvatar with the emitted drawable passed along.
 * Errors are only logged.
 */
package app.chat.viewutil;

import app.core.image.ImageLoader;
import jallerel.widget.InitialsDrawable;

import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.views.ChatUserView;
import com.cybenex.util.Utilities;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public class GroupAvatarObserver implements Observer<InitialsDrawable> {

    public final ChatUserView chatUserView;
    public final Message message;

    /**
     * Class constructor
     *
     * @param chatUserView Instance of {@link ChatUserView}
     * @param message      Instance of {@link Message}
     */
    public GroupAvatarObserver(ChatUserView chatUserView, Message message) {
        this.chatUserView = chatUserView;
        this.message = message;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(InitialsDrawable drawable) {
        // Clearing any pending load and nulling both drawable and bitmap first keeps an earlier
        // avatar from staying on screen while the new one loads.
        ImageLoader.getInstance().clear(ChatUserView.getAvatarView(chatUserView));
        ChatUserView.getAvatarView(chatUserView).setImageDrawable(null);
        ChatUserView.getAvatarView(chatUserView).setImageBitmap(null);
        // Unlike AvatarLoadObserver, the image URL is passed even when null or empty, leaving that
        // case to loadAvatar together with the initials drawable.
        ImageLoader.getInstance().loadAvatar(ChatUserView.getAvatarView(chatUserView),
                drawable,
                message.getImage());
    }

    @Override
    public void onError(Throwable e) {
        Utilities.Log(e);
    }

    @Override
    public void onComplete() {

    }

}
