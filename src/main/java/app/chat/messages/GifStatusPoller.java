/*
 * Background loop that checks every 5 ms whether a GIF is still running. While it runs, the loop
 * posts hide tasks to the button; after it stops, the loop posts a show task with a 100 ms delay.
 */
package app.chat.messages;

import android.view.View;

public class GifStatusPoller implements Runnable {

    public final GifImageTarget target;
    public final com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable;

    public GifStatusPoller(GifImageTarget target, com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable) {
        this.target = target;
        this.gifDrawable = gifDrawable;
    }

    @Override
    public void run() {
        while (gifDrawable.isRunning()) {
            // Views may only be changed on the UI thread, so visibility changes are posted to the
            // button instead of being made here.
            if (target.gifButton != null && target.gifButton.getVisibility() != View.GONE) {
                target.gifButton.post(new HideGifButtonTask(this));
            }
            // polled every few milliseconds (a bare spin may never see the drawable stop)
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the loop without showing the button.
                return;
            }
        }
        if (target.gifButton != null)
            target.gifButton.postDelayed(new ShowGifButtonTask(this), 100);
    }
}
