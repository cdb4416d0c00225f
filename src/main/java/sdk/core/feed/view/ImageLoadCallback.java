/*
 * Glide target for the image of a link preview. A loaded bitmap makes the image view visible and
 * shows it. A failed load hides the view with GONE, so the preview keeps no empty space for it. A
 * cleared request puts the placeholder back.
 */
package sdk.core.feed.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cybenex.socialfeed.view.UrlPreview;

/**
 * Puts the loaded image of a link's preview into its view, and hides the view when the image does not load.
 */
public class ImageLoadCallback extends CustomTarget<Bitmap> {

    public final UrlPreview preview;
    public final ImageView imageView;
    public final String imageUrl;

    public ImageLoadCallback(UrlPreview preview, ImageView imageView, String imageUrl) {
        this.preview = preview;
        this.imageView = imageView;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // Set VISIBLE before the bitmap is shown, undoing a GONE left on the same view by an
        // earlier failed load.
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageBitmap(resource);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        imageView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // The view swaps the bitmap for the placeholder because Glide may reuse the bitmap once
        // the request is cleared.
        imageView.setImageDrawable(placeholder);
    }
}
