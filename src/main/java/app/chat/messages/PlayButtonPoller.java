package app.chat.messages;

import android.view.View;

/**
 * Runs off the UI thread during a replay. gifButton is non-null, because the click listener exists
 * only when there is a button.
 */
public class PlayButtonPoller implements Runnable {

    public final GifPlayClickListener clickListener;

    public PlayButtonPoller(GifPlayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        // Keep the play button hidden while the GIF runs, show it again once it stops
        while (clickListener.gifDrawable.isRunning()) {
            if (clickListener.target.gifButton.getVisibility() != View.GONE) {
                clickListener.target.gifButton.post(new HidePlayButtonTask(this));
            }
            // polled every few milliseconds (a bare spin may never see the drawable stop)
            try {
                // An interrupt ends polling without showing the button again.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }

        // The button reappears 100 ms after playback stops.
        clickListener.target.gifButton.postDelayed(new ShowPlayButtonTask(this), 100);
    }
}
