/*
 * Background loop started when a GIF first loads, the first-play counterpart of GifPollTask. It
 * keeps the overlay hidden while the GIF runs and posts a ShowSpinnerDelayedRunnable 100 ms after
 * it stops. It checks the overlay for null because GifDrawableTarget allows one.
 */
package app.chat.viewutil;

import android.view.View;

public class GifSpinnerTask implements Runnable {

    public final GifDrawableTarget gifDrawableTarget;
    public final com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable;

    public GifSpinnerTask(GifDrawableTarget gifDrawableTarget, com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable) {
        this.gifDrawableTarget = gifDrawableTarget;
        this.gifDrawable = gifDrawable;
    }

    @Override
    public void run() {
        // Without an overlay, the loop still runs until the GIF stops.
        while (gifDrawable.isRunning()) {
            if (null != gifDrawableTarget.overlayView) {
                if (gifDrawableTarget.overlayView.getVisibility() != View.GONE) {
                    gifDrawableTarget.overlayView.post(new HideSpinnerDelayedRunnable(this));
                }
            }
        }
        // The show is posted to the overlay, so it runs on the thread that owns the view.
        if (null != gifDrawableTarget.overlayView)
            gifDrawableTarget.overlayView.postDelayed(new ShowSpinnerDelayedRunnable(this), 100);
    }

}
