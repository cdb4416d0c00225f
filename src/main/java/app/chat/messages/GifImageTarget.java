package app.chat.messages;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.DrawableIds;

import com.cybenex.util.Utilities;

public final class GifImageTarget extends c.b.a.g.a.d_2<Drawable> {
    public final ImageView imageView;
    public final ImageView gifButton;
    public final String imageUrl;

    public GifImageTarget(String imageUrl, ImageView imageView, ImageView gifButton) {
        this.imageUrl = imageUrl;
        this.imageView = imageView;
        this.gifButton = gifButton;
    }

    @Override
    public void a(Drawable resource, c.b.a.g.b.d_2<? super Drawable> transition) {
        imageView.setImageDrawable(resource);
        if (resource instanceof c.b.a.c.d.e.c_2) {
            c.b.a.c.d.e.c_2 gifDrawable = (c.b.a.c.d.e.c_2) resource;

            if (gifButton != null) {
                gifButton.setImageDrawable(gifButton.getContext().getDrawable(DrawableIds.ic_gif_play_pause));
                gifButton.setVisibility(View.GONE);
                gifButton.setOnClickListener(new GifPlayClickListener(this, gifDrawable));
            }

            gifDrawable.start();
            gifDrawable.eb(1);
            new Thread(new GifStatusPoller(this, gifDrawable)).start();
        }

    }

    @Override
    public void d(Drawable placeholderDrawable) {
        super.d(placeholderDrawable);
        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
    }

    @Override
    public void c(Drawable errorDrawable) {
        super.c(errorDrawable);
        Utilities.e("ChatImage", "Failed");
        Utilities.e("LeftChatImageUrl", imageUrl);

        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
    }

    @Override
    public void e(Drawable placeholder) {

    }
}
