package app.content.list;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Puts the loaded image of the content detail (the item's image, its recognition template or its video's thumbnail)
 * into the image at the top of the screen.
 */
public class ImageLoadListener extends CustomTarget<Bitmap> {

    private final ContentDetailFragment fragment;

    public ImageLoadListener(ContentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        try {
            if (resource != null && fragment.image != null) {
                fragment.image.setImageBitmap(resource);
            }
        } catch (Exception e) {
            fragment.Log(e);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
