/*
 * UI-thread task, posted by GifStatusPoller after the GIF stops, that shows the GIF button again.
 */
package app.chat.messages;

import android.view.View;

public class ShowGifButtonTask implements Runnable {

    public final GifStatusPoller poller;

    public ShowGifButtonTask(GifStatusPoller poller) {
        this.poller = poller;
    }

    @Override
    public void run() {
        poller.target.gifButton.setVisibility(View.VISIBLE);
        // Brought to the front so that it is drawn above the image in their shared parent.
        poller.target.gifButton.bringToFront();
    }
}
