package app.chat.messages;

import android.view.View;

public class GifPlayClickListener implements View.OnClickListener {

    public final GifImageTarget target;
    public final c.b.a.c.d.e.c_2 gifDrawable;

    public GifPlayClickListener(GifImageTarget target, c.b.a.c.d.e.c_2 gifDrawable) {
        this.target = target;
        this.gifDrawable = gifDrawable;
    }

    @Override
    public void onClick(View v) {
        gifDrawable.start();
        new Thread(new PlayButtonPoller(this)).start();
        target.gifButton.setVisibility(View.GONE);
    }
}
