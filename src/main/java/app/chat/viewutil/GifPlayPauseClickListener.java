/*
 * Replays the GIF when its overlay is tapped: it restarts the drawable, starts a GifPollTask
 * thread that shows the overlay again once playback stops, and hides the overlay.
 */
package app.chat.viewutil;

import android.view.View;

public class GifPlayPauseClickListener implements View.OnClickListener {

    public final GifDrawableTarget gifDrawableTarget;
    public final com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable;

    public GifPlayPauseClickListener(GifDrawableTarget gifDrawableTarget, com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable) {
        this.gifDrawableTarget = gifDrawableTarget;
        this.gifDrawable = gifDrawable;
    }

    @Override
    public void onClick(View v) {
        gifDrawable.start();
        new Thread(new GifPollTask(this)).start();
        // The overlay is hidden at once on the click thread, and the poll task also posts hides
        // while the GIF runs.
        gifDrawableTarget.overlayView.setVisibility(View.GONE);
    }

}
