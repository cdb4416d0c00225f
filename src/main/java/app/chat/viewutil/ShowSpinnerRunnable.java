/*
 * Shows the overlay reached through a GifPollTask and brings it to the front of its parent, so the
 * control can be tapped again once a replay has ended.
 */
package app.chat.viewutil;

import android.view.View;

public class ShowSpinnerRunnable implements Runnable {

    public final GifPollTask gifPollTask;

    public ShowSpinnerRunnable(GifPollTask gifPollTask) {
        this.gifPollTask = gifPollTask;
    }

    @Override
    public void run() {
        gifPollTask.playPauseClickListener.gifDrawableTarget.overlayView.setVisibility(View.VISIBLE);
        gifPollTask.playPauseClickListener.gifDrawableTarget.overlayView.bringToFront();
    }

}
