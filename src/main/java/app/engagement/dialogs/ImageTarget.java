/*
 * A Glide target that takes a loaded bitmap for a RecognitionDialog, crops it to a circle and
 * shows it in the dialog's recognition-type image. It then sends the circular bitmap through
 * BlurLoader, with radius 10 and sampling 8, into the same view. The clear, failure and start
 * callbacks do nothing beyond the superclass.
 */
package app.engagement.dialogs;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.core.graphics.BlurLoader;
import app.core.image.ImageUtils;

public class ImageTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {
    public final RecognitionDialog dialog;

    public ImageTarget(RecognitionDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Nothing from the loaded bitmap is held here, so there is nothing to release.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        // A null bitmap leaves the image view unchanged.
        if (resource != null) {
            try {
                RecognitionDialog.getRecognitionTypeImage(dialog).setImageBitmap(ImageUtils.toCircularBitmap(resource));
                BlurLoader.BlurRequest imageLoader = BlurLoader.with(dialog.getActivity());
                imageLoader.setDefaults();
                imageLoader.setRadius(10);
                imageLoader.setSampling(8);
                imageLoader.load(ImageUtils.toCircularBitmap(resource)).into(RecognitionDialog.getRecognitionTypeImage(dialog));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
