package app.chat.viewutil;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.DrawableIds;

public final class GifDrawableTarget extends c.b.a.g.a.d_2<Drawable> {

    public final ImageView imageView;
    public final ImageView overlayView;

    public GifDrawableTarget(ImageView imageView, ImageView overlayView) {
        this.imageView = imageView;
        this.overlayView = overlayView;
    }

    @Override
    public void c(Drawable errorDrawable) {
        super.c(errorDrawable);
        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
    }

    @Override
    public void d(Drawable placeholder) {
        super.d(placeholder);
        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
    }

    @Override
    public void e(Drawable placeholder) {

    }

    @Override
    public void a(Drawable resource, c.b.a.g.b.d_2<? super Drawable> transition) {
        imageView.setImageDrawable(resource);
        if (resource instanceof c.b.a.c.d.e.c_2) { //If gif, then set up a hidden play/pause overlay
            c.b.a.c.d.e.c_2 gifDrawable = (c.b.a.c.d.e.c_2) resource;
            if (null != overlayView) {
                overlayView.setImageDrawable(overlayView.getContext().getDrawable(DrawableIds.ic_gif_play_pause));
                overlayView.setVisibility(View.GONE);
                overlayView.setOnClickListener(new GifPlayPauseClickListener(this, gifDrawable));
            }
            gifDrawable.start();
            // Now let's start a thread to find when the gif animation stops so we can show the overlay
            gifDrawable.eb(1);
            new Thread(new GifSpinnerTask(this, gifDrawable)).start();
        }
    }

}
