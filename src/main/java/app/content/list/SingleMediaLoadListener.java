/*
 * Glide target for the detail's single-media image view. The view is fetched through the
 * fragment's static accessor at the moment the bitmap arrives.
 */
package app.content.list;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Puts the loaded bitmap into the single image (or the video's thumbnail) of the recognition detail.
 */
public class SingleMediaLoadListener extends CustomTarget<Bitmap> {
    private final RecognitionDetailFragment fragment;

    public SingleMediaLoadListener(RecognitionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        try {
            // If the bitmap or the view is null, the call does nothing, so a load that finishes
            // with no view present is harmless.
            if (resource != null && RecognitionDetailFragment.accessSingleMediaImageView(fragment) != null) {
                RecognitionDetailFragment.accessSingleMediaImageView(fragment).setImageBitmap(resource);
            }
        } catch (Exception e) {
            // Errors go to the fragment's media error log instead of escaping the Glide callback.
            RecognitionDetailFragment.accessLogMediaError(fragment, e);
        }
    }

    /**
     * Empty: no placeholder is shown, and the current bitmap stays on the view.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
