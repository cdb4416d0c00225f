/*
 * Glide target that fills an aspect-ratio image view with a blurred version of a bitmap. It shows
 * the content placeholder while loading and on failure. When the bitmap arrives, it first shows
 * one ImageUtils.copyBitmap result and then has BlurLoader blur a second copyBitmap result into
 * the same view.
 */
package app.chat.messages;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.DrawableIds;
import app.core.graphics.BlurLoader;
import app.core.image.ImageUtils;

import com.cybenex.customview.AspectRatioImageView;
import com.cybenex.util.Utilities;

public class BlurredBitmapTarget extends CustomTarget<Bitmap> {

    public final AspectRatioImageView imageView;
    public final MessageAdapter messageAdapter;

    public BlurredBitmapTarget(MessageAdapter messageAdapter, AspectRatioImageView imageView) {
        this.messageAdapter = messageAdapter;
        this.imageView = imageView;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // A missing placeholder resource is logged, so the failure callback does not crash.
        try {
            imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
        } catch (Resources.NotFoundException ex) {
            Utilities.Log(ex);
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholderDrawable) {
        super.onLoadStarted(placeholderDrawable);
        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        if (resource == null)
            return;
        try {

            // The sharp image goes in first, so the view has content until BlurLoader writes its
            // result into it.
            imageView.setImageBitmap(ImageUtils.copyBitmap(resource));

            BlurLoader.BlurRequest request = BlurLoader.with(imageView.getContext());
                    request.prepare();
                    // BlurLoader is prepared and set to radius 10 and sampling 8 before the source
                    // is given; from(...).into(...) comes last.
                    request.radius(10);
                    request.sampling(8);
                   request.from(ImageUtils.copyBitmap(resource)).into(imageView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

}
