/*
 * Shows the overlay of a GifSpinnerTask and brings it to the front of its parent, so the
 * play/pause control sits above the finished GIF; it is posted 100 ms after playback stops.
 */
package app.chat.viewutil;

import android.view.View;

public class ShowSpinnerDelayedRunnable implements Runnable {

    public final GifSpinnerTask gifSpinnerTask;

    public ShowSpinnerDelayedRunnable(GifSpinnerTask gifSpinnerTask) {
        this.gifSpinnerTask = gifSpinnerTask;
    }

    @Override
    public void run() {
        gifSpinnerTask.gifDrawableTarget.overlayView.setVisibility(View.VISIBLE);
        gifSpinnerTask.gifDrawableTarget.overlayView.bringToFront();
    }

}
