/*
 * Glide target for the main recognition image. When a bitmap arrives, the result of
 * ImageUtils.copyBitmap is set on recognitionImageView at once.
 */
package app.content.list;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.core.graphics.BlurLoader;
import app.core.image.ImageUtils;

public class PrimaryBitmapTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {

    private final RecognitionDetailFragment recognitionDetailFragment;

    public PrimaryBitmapTarget(RecognitionDetailFragment recognitionDetailFragment) {
        this.recognitionDetailFragment = recognitionDetailFragment;
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        if (resource != null)
        {
            try{
                recognitionDetailFragment.recognitionImageView.setImageBitmap(ImageUtils.copyBitmap(resource));
                // A second result of copyBitmap is then blurred with radius 10 and sampling 8 into
                // the same view, so the sharp image shows until the blurred one replaces it. The
                // request is reset before these settings are applied. A null bitmap does nothing,
                // and exceptions are only printed.
                BlurLoader.BlurRequest request = BlurLoader.with(recognitionDetailFragment.getActivity());
                request.reset();
                request.setRadius(10);
                request.setSampling(8);
                request.load(ImageUtils.copyBitmap(resource)).into(recognitionDetailFragment.recognitionImageView);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onLoadCleared(Drawable drawable) {

    }
}
