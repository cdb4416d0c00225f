/*
 * Glide target that shows a loaded bitmap in an ImageView. The content placeholder is shown while
 * the load runs and when it fails, and the URL is logged on failure. The bitmap is passed through
 * ImageUtils.copyBitmap before being set.
 */
package app.chat.viewutil;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.cybenex.util.Utilities;

import app.DrawableIds;
import app.core.image.ImageUtils;

public final class ImageViewTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {
    public final ImageView imageView;
    /**
     * Used only in the failure log.
     */
    public final String url;

    public ImageViewTarget(ImageView imageView, String url) {
        this.imageView = imageView;
        this.url = url;
    }


    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        Utilities.e("ChatImage", "Failed");
        Utilities.e("ImageUrl", url);
        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
    }

    /**
     * Left empty, so the view keeps its last image after the request is cleared.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
            // A null bitmap leaves the placeholder set by onLoadStarted in place.
            if (resource != null) {
                imageView.setImageBitmap(ImageUtils.copyBitmap(resource));
            }

    }

}
