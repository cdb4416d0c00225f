package app.chat.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * The profile of a person without a picture: nothing loads, the avatar keeps the person's initials.
 */
public class DefaultAvatarTarget extends BitmapImageViewTarget {
    public final ProfileFragment fragment;

    public DefaultAvatarTarget(ProfileFragment fragment, ImageView imageView) {
        super(imageView);
        this.fragment = fragment;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // no picture: the initials set on the avatar stay
    }

    @Override
    public void setResource(Bitmap resource) {
        if (resource != null) {
            ProfileFragment.getProfileImage(fragment).setImageBitmap(resource);
        }
    }
}
