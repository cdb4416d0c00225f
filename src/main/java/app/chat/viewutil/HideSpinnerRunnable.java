/*
 * Hides the overlay reached through a GifPollTask; it is posted to the overlay so the change runs
 * on the view's thread.
 */
package app.chat.viewutil;

import android.view.View;

public class HideSpinnerRunnable implements Runnable {

    public final GifPollTask gifPollTask;

    public HideSpinnerRunnable(GifPollTask gifPollTask) {
        this.gifPollTask = gifPollTask;
    }

    @Override
    public void run() {
        gifPollTask.playPauseClickListener.gifDrawableTarget.overlayView.setVisibility(View.GONE);
    }

}
