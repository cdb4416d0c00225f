package sdk.core.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cybenex.customview.UserProfileImageView;

/**
 * Puts the loaded picture into the profile image view (which clips it to its shape); until then, and when the
 * picture can't be had, the view keeps showing the initials.
 */
public class UserProfileImageLoadingListener extends CustomTarget<Bitmap> {

    public final UserProfileImageView view;

    public UserProfileImageLoadingListener(UserProfileImageView view) {
        this.view = view;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        view.setImageBitmap(resource);
        view.invalidate();
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        view.setImageDrawable(view.drawable);
        view.invalidate();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        view.setImageDrawable(view.drawable);
    }
}
