package app.chat.messages;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.DrawableIds;
import app.core.image.ImageUtils;

import com.cybenex.util.Utilities;

public final class BitmapImageTarget extends c.b.a.g.a.d_2<Bitmap> {
        public final ImageView imageView;
        public final String imageUrl;

        public BitmapImageTarget(ImageView imageView, String imageUrl) {
            this.imageView = imageView;
            this.imageUrl = imageUrl;
        }

    @Override
    public void a(Bitmap resource, c.b.a.g.b.d_2<? super Bitmap> transition) {
        if (resource == null)
            return;
        imageView.setImageBitmap(ImageUtils.prepareBitmap(resource));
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
            Utilities.e("ImageUrl", imageUrl);
            imageView.setImageDrawable(imageView.getContext().getResources().getDrawable(DrawableIds.ic_content_placeholder));
        }

        @Override
        public void e(Drawable placeholder) {

        }

    }
