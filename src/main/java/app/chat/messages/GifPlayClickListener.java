/*
 * Click handler on the GIF button. It restarts the GIF, hides the button and starts a
 * PlayButtonPoller thread that shows the button again once playback stops.
 */
package app.chat.messages;

import android.view.View;

public class GifPlayClickListener implements View.OnClickListener {

    public final GifImageTarget target;
    public final com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable;

    public GifPlayClickListener(GifImageTarget target, com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable) {
        this.target = target;
        this.gifDrawable = gifDrawable;
    }

    @Override
    public void onClick(View v) {
        gifDrawable.start();
        new Thread(new PlayButtonPoller(this)).start();
        // Hidden at once here; the poller also keeps it hidden while the drawable runs.
        target.gifButton.setVisibility(View.GONE);
    }
}
