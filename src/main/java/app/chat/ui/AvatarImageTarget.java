package app.chat.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import c.b.a.g.a.b_2;

public class AvatarImageTarget extends b_2 {
    public final ProfileFragment this$0;

    public AvatarImageTarget(ProfileFragment profileFragment, ImageView imageView) {
        super(imageView);
        this.this$0 = profileFragment;
    }

    @Override
    public void gb(Bitmap resource) {
        ProfileFragment.getPersonProfile(this.this$0).setImageBitmap(resource);
    }
}
