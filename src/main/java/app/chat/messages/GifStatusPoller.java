package app.chat.messages;

import android.view.View;

public class GifStatusPoller implements Runnable {

    public final GifImageTarget target;
    public final c.b.a.c.d.e.c_2 gifDrawable;

    public GifStatusPoller(GifImageTarget target, c.b.a.c.d.e.c_2 gifDrawable) {
        this.target = target;
        this.gifDrawable = gifDrawable;
    }

    @Override
    public void run() {
        while (gifDrawable.isRunning()) {
            if (target.gifButton != null && target.gifButton.getVisibility() != View.GONE) {
                target.gifButton.post(new HideGifButtonTask(this));
            }
        }
        if (target.gifButton != null)
            target.gifButton.postDelayed(new ShowGifButtonTask(this), 100);
    }
}
