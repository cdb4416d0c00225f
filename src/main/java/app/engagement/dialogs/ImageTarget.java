package app.engagement.dialogs;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.core.graphics.BlurLoader;
import app.core.image.ImageUtils;

public class ImageTarget extends c.b.a.g.a.d_2<Bitmap> {
    public final RecognitionDialog dialog;

    public ImageTarget(RecognitionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void e(Drawable placeholder) {

    }

    @Override
    public void c(Drawable errorDrawable) {
        super.c(errorDrawable);
    }

    @Override
    public void d(Drawable placeholder) {
        super.d(placeholder);
    }

    @Override
    public void a(Bitmap resource, c.b.a.g.b.d_2<? super Bitmap> transition) {
        if (resource != null) {
            try {
                RecognitionDialog.getRecognitionTypeImage(dialog).setImageBitmap(ImageUtils.toCircularBitmap(resource));
                BlurLoader.Builder imageLoader = BlurLoader.with(dialog.getActivity());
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
