/*
 * UI-thread task, posted by PlayButtonPoller, that hides the GIF button during a replay started by
 * a click.
 */
package app.chat.messages;

import android.view.View;

public class HidePlayButtonTask implements Runnable {

    public final PlayButtonPoller poller;

    public HidePlayButtonTask(PlayButtonPoller poller) {
        this.poller = poller;
    }

    @Override
    public void run() {
        poller.clickListener.target.gifButton.setVisibility(View.GONE);
    }
}
