/*
 * Glide target that passes a loaded bitmap to the detail fragment's recognition image view. It
 * looks the view up through the fragment's static accessor each time a bitmap arrives, instead of
 * holding the view.
 */
package app.content.list;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Puts the loaded bitmap into the recognition's image, shown beside its video.
 */
public class PrimaryImageLoadListener extends CustomTarget<Bitmap> {
    private final RecognitionDetailFragment fragment;

    public PrimaryImageLoadListener(RecognitionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        try {
            // A null bitmap or a null view skips the set, so the delivery does nothing instead of
            // failing.
            if (resource != null && RecognitionDetailFragment.accessRecognitionImageView(fragment) != null) {
                RecognitionDetailFragment.accessRecognitionImageView(fragment).setImageBitmap(resource);
            }
        } catch (Exception e) {
            // Any exception is logged through the fragment rather than thrown out of Glide's
            // callback.
            RecognitionDetailFragment.accessLogMediaError(fragment, e);
        }
    }

    /**
     * Left empty: no placeholder is applied, and the bitmap already on the view stays there.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
