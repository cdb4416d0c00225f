/*
 * Background loop started on each overlay tap. While the GIF runs, it posts a HideSpinnerRunnable
 * whenever the overlay is not GONE, and 100 ms after the GIF stops it posts a ShowSpinnerRunnable.
 */
package app.chat.viewutil;

import android.view.View;

public class GifPollTask implements Runnable {

    public final GifPlayPauseClickListener playPauseClickListener;

    public GifPollTask(GifPlayPauseClickListener playPauseClickListener) {
        this.playPauseClickListener = playPauseClickListener;
    }

    @Override
    public void run() {
        // Visibility is rechecked on every pass, so several hide posts can queue before the first
        // one runs.
        while (playPauseClickListener.gifDrawable.isRunning()) {
            if (playPauseClickListener.gifDrawableTarget.overlayView.getVisibility() != View.GONE) {
                playPauseClickListener.gifDrawableTarget.overlayView.post(new HideSpinnerRunnable(this));
            }
        }
        playPauseClickListener.gifDrawableTarget.overlayView.postDelayed(new ShowSpinnerRunnable(this), 100);
    }

}
