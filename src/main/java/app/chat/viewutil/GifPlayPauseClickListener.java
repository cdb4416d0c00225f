package app.chat.viewutil;

import android.view.View;

public class GifPlayPauseClickListener implements View.OnClickListener {

    public final GifDrawableTarget gifDrawableTarget;
    public final c.b.a.c.d.e.c_2 gifDrawable;

    public GifPlayPauseClickListener(GifDrawableTarget gifDrawableTarget, c.b.a.c.d.e.c_2 gifDrawable) {
        this.gifDrawableTarget = gifDrawableTarget;
        this.gifDrawable = gifDrawable;
    }

    @Override
    public void onClick(View v) {
        gifDrawable.start();
        new Thread(new GifPollTask(this)).start();
        gifDrawableTarget.overlayView.setVisibility(View.GONE);
    }

}
