package app.chat.viewutil;

import android.graphics.Bitmap;

import app.core.image.ImageUtils;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cybenex.chat.views.ChatUserView;

/**
 * The picture of a chat list row's room, loaded for {@link AvatarLoadObserver}: shown round in the row's avatar.
 */
public class AvatarImageTarget extends BitmapImageViewTarget {

    public final AvatarLoadObserver observer;

    public AvatarImageTarget(AvatarLoadObserver observer) {
        super(ChatUserView.getAvatarView(observer.chatUserView));
        this.observer = observer;
    }

    @Override
    public void setResource(Bitmap resource) {
        if (resource != null) {
            ChatUserView.getAvatarView(observer.chatUserView).setImageBitmap(ImageUtils.toCircularBitmap(resource));
        }
    }
}
