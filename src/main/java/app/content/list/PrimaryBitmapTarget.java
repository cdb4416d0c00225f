package app.content.list;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.core.graphics.BlurLoader;
import app.core.image.ImageUtils;

public class PrimaryBitmapTarget extends c.b.a.g.a.d_2<Bitmap> {

    private final RecognitionDetailFragment recognitionDetailFragment;

    public PrimaryBitmapTarget(RecognitionDetailFragment recognitionDetailFragment) {
        this.recognitionDetailFragment = recognitionDetailFragment;
    }

    @Override
    public void c(Drawable drawable) {
        super.c(drawable);
    }

    @Override
    public void d(Drawable drawable) {
        super.d(drawable);
    }

    @Override
    public void a(Bitmap resource, c.b.a.g.b.d_2<? super Bitmap> transition) {
        if (resource != null)
        {
            try{
                recognitionDetailFragment.getRecognitionImageView().setImageBitmap(ImageUtils.copyBitmap(resource));
                BlurLoader.BlurRequest request = BlurLoader.with(recognitionDetailFragment.getActivity());
                request.reset();
                request.setRadius(10);
                request.setSampling(8);
                request.load(ImageUtils.copyBitmap(resource)).into(recognitionDetailFragment.getRecognitionImageView());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void e(Drawable drawable) {

    }
}
