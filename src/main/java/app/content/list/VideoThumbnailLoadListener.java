/*
 * Glide target for the thumbnail of the recognition's video. The view is fetched through the
 * fragment's accessor when the bitmap arrives; it works like the package's other bitmap targets
 * but with a different view.
 */
package app.content.list;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Puts the loaded bitmap into the thumbnail of the recognition's video, shown beside its image.
 */
public class VideoThumbnailLoadListener extends CustomTarget<Bitmap> {
    private final RecognitionDetailFragment fragment;

    public VideoThumbnailLoadListener(RecognitionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        try {
            // A null bitmap or a missing view leaves the thumbnail unchanged.
            if (resource != null && RecognitionDetailFragment.accessRecognitionVideoView(fragment) != null) {
                RecognitionDetailFragment.accessRecognitionVideoView(fragment).setImageBitmap(resource);
            }
        } catch (Exception e) {
            // Exceptions are logged as media errors rather than thrown from the callback.
            RecognitionDetailFragment.accessLogMediaError(fragment, e);
        }
    }

    /**
     * No placeholder is set, and the bitmap already shown stays on the view.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
