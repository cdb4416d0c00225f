/*
 * UI-thread task, posted by PlayButtonPoller once a replayed GIF stops, that shows the button
 * again.
 */
package app.chat.messages;

import android.view.View;

public class ShowPlayButtonTask implements Runnable {

    public final PlayButtonPoller poller;

    public ShowPlayButtonTask(PlayButtonPoller poller) {
        this.poller = poller;
    }

    @Override
    public void run() {
        poller.clickListener.target.gifButton.setVisibility(View.VISIBLE);
        // Moved to the front so that it is not drawn behind the image view.
        poller.clickListener.target.gifButton.bringToFront();
    }
}
