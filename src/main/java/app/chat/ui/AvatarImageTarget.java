package app.chat.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class AvatarImageTarget extends BitmapImageViewTarget {
    public final ProfileFragment this$0;

    public AvatarImageTarget(ProfileFragment profileFragment, ImageView imageView) {
        super(imageView);
        this.this$0 = profileFragment;
    }

    @Override
    public void setResource(Bitmap resource) {
        ProfileFragment.getProfileImage(this.this$0).setImageBitmap(resource);
    }
}
