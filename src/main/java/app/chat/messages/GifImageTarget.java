/*
 * Glide target for chat images that may be animated. Every drawable is shown as it is. A GIF is
 * also started to play once, its optional button is hidden and wired to GifPlayClickListener, and
 * a GifStatusPoller thread watches the animation so that the button comes back when it stops.
 */
package app.chat.messages;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.DrawableIds;

import com.cybenex.util.Utilities;

public final class GifImageTarget extends CustomTarget<Drawable> {
    public final ImageView imageView;
    public final ImageView gifButton;
    /**
     * Read only for logging when a load fails.
     */
    public final String imageUrl;

    public GifImageTarget(String imageUrl, ImageView imageView, ImageView gifButton) {
        this.imageUrl = imageUrl;
        this.imageView = imageView;
        this.gifButton = gifButton;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        // Static images are shown here too; only the block below is specific to GIFs.
        imageView.setImageDrawable(resource);
        if (resource instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) resource;

            // gifButton may be null; the GIF then still plays once, but there is no replay
            // control.
            if (gifButton != null) {
                gifButton.setImageDrawable(gifButton.getContext().getDrawable(DrawableIds.ic_gif_play_pause));
                gifButton.setVisibility(View.GONE);
                gifButton.setOnClickListener(new GifPlayClickListener(this, gifDrawable));
            }

            gifDrawable.start();
            // A loop count of 1 makes the animation stop after a single play, and that stop ends
            // the poller's loop.
            gifDrawable.setLoopCount(1);
            // The poller runs on its own thread because it sleeps between its checks.
            new Thread(new GifStatusPoller(this, gifDrawable)).start();
        }

    }

    @Override
    public void onLoadStarted(Drawable placeholderDrawable) {
        super.onLoadStarted(placeholderDrawable);
        // Glide's placeholder argument is ignored in favour of ic_content_placeholder.
        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        Utilities.e("ChatImage", "Failed");
        Utilities.e("LeftChatImageUrl", imageUrl);

        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }
}
