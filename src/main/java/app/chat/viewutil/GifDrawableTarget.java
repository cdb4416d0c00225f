/*
 * Glide target that puts a loaded drawable into an ImageView and shows the content placeholder
 * while loading and on failure. An animated GIF plays once, and an optional overlay becomes a
 * play/pause control. The overlay stays hidden while the GIF runs, and a background GifSpinnerTask
 * shows it again once the animation stops. Taps on it replay the GIF through
 * GifPlayPauseClickListener.
 */
package app.chat.viewutil;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.DrawableIds;

public final class GifDrawableTarget extends com.bumptech.glide.request.target.CustomTarget<Drawable> {

    public final ImageView imageView;
    /**
     * May be null; all overlay handling is then skipped, but the GIF still plays once.
     */
    public final ImageView overlayView;

    public GifDrawableTarget(ImageView imageView, ImageView overlayView) {
        this.imageView = imageView;
        this.overlayView = overlayView;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // errorDrawable is ignored and the app's placeholder is always shown.
        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
    }

    /**
     * Left empty, so the view keeps the drawable it last showed when the request is cleared.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    @Override
    public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
        imageView.setImageDrawable(resource);
        if (resource instanceof com.bumptech.glide.load.resource.gif.GifDrawable) { //If gif, then set up a hidden play/pause overlay
            com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable = (com.bumptech.glide.load.resource.gif.GifDrawable) resource;
            if (null != overlayView) {
                overlayView.setImageDrawable(overlayView.getContext().getDrawable(DrawableIds.ic_gif_play_pause));
                // The overlay starts hidden and appears only once the polling task sees the
                // animation stop.
                overlayView.setVisibility(View.GONE);
                overlayView.setOnClickListener(new GifPlayPauseClickListener(this, gifDrawable));
            }
            gifDrawable.start();
            // Now let's start a thread to find when the gif animation stops so we can show the overlay
            gifDrawable.setLoopCount(1);
            // Polling runs on a new thread; the task posts its view changes back through the
            // overlay.
            new Thread(new GifSpinnerTask(this, gifDrawable)).start();
        }
    }

}
