/*
 * Hides the overlay of a GifSpinnerTask; the task posts it to the overlay so the view changes on
 * its own thread.
 */
package app.chat.viewutil;

import android.view.View;

public class HideSpinnerDelayedRunnable implements Runnable {

    public final GifSpinnerTask gifSpinnerTask;

    public HideSpinnerDelayedRunnable(GifSpinnerTask gifSpinnerTask) {
        this.gifSpinnerTask = gifSpinnerTask;
    }

    @Override
    public void run() {
        // There is no null check here; GifSpinnerTask posts this only after confirming the overlay
        // exists.
        gifSpinnerTask.gifDrawableTarget.overlayView.setVisibility(View.GONE);
    }

}
