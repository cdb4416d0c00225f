/*
 * Glide target that puts one bitmap into an image view. It shows the content placeholder while
 * loading and after a failure, and the delivered bitmap on success. Glide calls onLoadStarted
 * first, then onResourceReady or onLoadFailed.
 */
package app.chat.messages;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.DrawableIds;
import app.core.image.ImageUtils;

import com.cybenex.util.Utilities;

public final class BitmapImageTarget extends CustomTarget<Bitmap> {
        public final ImageView imageView;
        /**
         * Kept so that a failed load can be logged with its address.
         */
        public final String imageUrl;

        public BitmapImageTarget(ImageView imageView, String imageUrl) {
            this.imageView = imageView;
            this.imageUrl = imageUrl;
        }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // A null bitmap is ignored, so the placeholder stays in place.
        if (resource == null)
            return;
        // The resource goes through ImageUtils.copyBitmap before it is displayed.
        imageView.setImageBitmap(ImageUtils.copyBitmap(resource));
    }

    @Override
    public void onLoadStarted(Drawable placeholderDrawable) {
        super.onLoadStarted(placeholderDrawable);
        // The placeholder drawable that Glide passes in is ignored, and the view always gets
        // ic_content_placeholder.
        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
    }

    @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            Utilities.e("ChatImage", "Failed");
            Utilities.e("ImageUrl", imageUrl);
            imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
        }

        /**
         * Does nothing, so the view keeps whatever was last set on it.
         */
        @Override
        public void onLoadCleared(Drawable placeholder) {

        }

    }
