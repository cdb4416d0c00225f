package app.chat.viewutil;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.cybenex.util.Utilities;

import app.DrawableIds;
import app.core.image.ImageUtils;

public final class ImageViewTarget extends c.b.a.g.a.d_2<Bitmap> {
    public final ImageView imageView;
    public final String url;

    public ImageViewTarget(ImageView imageView, String url) {
        this.imageView = imageView;
        this.url = url;
    }


    @Override
    public void c(Drawable errorDrawable) {
        super.c(errorDrawable);
        Utilities.e("ChatImage", "Failed");
        Utilities.e("ImageUrl", url);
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
    public void a(Bitmap resource, c.b.a.g.b.d_2<? super Bitmap> transition) {
            if (resource != null) {
                imageView.setImageBitmap(ImageUtils.transformBitmap(resource));
            }

    }

}
