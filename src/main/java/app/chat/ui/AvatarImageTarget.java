/*
 * Glide target for a ProfileFragment that writes each loaded bitmap into the ImageView returned by
 * ProfileFragment.getProfileImage when the bitmap arrives, instead of using the base class's
 * setResource.
 */
package app.chat.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class AvatarImageTarget extends BitmapImageViewTarget {
    public final ProfileFragment fragment;

    public AvatarImageTarget(ProfileFragment profileFragment, ImageView imageView) {
        super(imageView);
        this.fragment = profileFragment;
    }

    @Override
    public void setResource(Bitmap resource) {
        ProfileFragment.getProfileImage(this.fragment).setImageBitmap(resource);
    }
}
