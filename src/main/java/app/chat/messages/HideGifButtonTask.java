/*
 * UI-thread task, posted by GifStatusPoller, that hides the GIF button while the animation runs.
 */
package app.chat.messages;

import android.view.View;

public class HideGifButtonTask implements Runnable {

    public final GifStatusPoller poller;

    public HideGifButtonTask(GifStatusPoller poller) {
        this.poller = poller;
    }

    @Override
    public void run() {
        poller.target.gifButton.setVisibility(View.GONE);
    }
}
