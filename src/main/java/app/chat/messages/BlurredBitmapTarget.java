package app.chat.messages;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.DrawableIds;
import app.core.graphics.BlurLoader;
import app.core.image.ImageUtils;

import com.cybenex.customview.AspectRatioImageView;
import com.cybenex.util.Utilities;

public class BlurredBitmapTarget extends c.b.a.g.a.d_2<Bitmap> {

    public final AspectRatioImageView imageView;
    public final MessageAdapter messageAdapter;

    public BlurredBitmapTarget(MessageAdapter messageAdapter, AspectRatioImageView imageView) {
        this.messageAdapter = messageAdapter;
        this.imageView = imageView;
    }

    @Override
    public void c(Drawable errorDrawable) {
        super.c(errorDrawable);
        try {
            imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
        } catch (Resources.NotFoundException ex) {
            Utilities.Log(ex);
        }
    }

    @Override
    public void d(Drawable placeholderDrawable) {
        super.d(placeholderDrawable);
        imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
    }

    @Override
    public void a(Bitmap resource, c.b.a.g.b.d_2<? super Bitmap> transition) {
        if (resource == null)
            return;
        try {

            imageView.setImageBitmap(ImageUtils.prepareBitmap(resource));

            BlurLoader.BlurRequest request = BlurLoader.with(imageView.getContext());
                    request.prepare();
                    request.radius(10);
                    request.sampling(8);
                   request.from(ImageUtils.prepareBitmap(resource)).into(imageView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void e(Drawable placeholder) {

    }

}
