package app.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

/**
 * Loads pictures from their urls with Glide, into an image view or into a target that handles the bitmap.
 */
public class ImageLoader {

    public static ImageLoader instance;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** Loads the picture as a bitmap and hands it to the target (the target hears of a failure for no url). */
    public void load(Context context, String url, Target<Bitmap> target) {
        Glide.with(context).asBitmap().load(TextUtils.isEmpty(url) ? null : url).into(target);
    }

    /** Loads the picture as a bitmap into the target; the placeholder is what the target gets when it fails (no url). */
    public void loadIntoTarget(Context context, String url, Target<Bitmap> target, int placeholder) {
        Glide.with(context).asBitmap().load(TextUtils.isEmpty(url) ? null : url).error(placeholder).into(target);
    }

    /** Loads the picture as a drawable (an animated GIF stays animated when asked) and hands it to the target. */
    public void load(Context context, String url, Target<android.graphics.drawable.Drawable> target, boolean animated) {
        if (animated) {
            Glide.with(context).load(TextUtils.isEmpty(url) ? null : url).into(target);
        } else {
            Glide.with(context).load(TextUtils.isEmpty(url) ? null : url).dontAnimate().into(target);
        }
    }

    /** Loads a person's or a group's avatar into the view; the placeholder (e.g. the initials) shows while it loads and when there is none. */
    public void loadAvatar(ImageView imageView, android.graphics.drawable.Drawable placeholder, String url) {
        Glide.with(imageView.getContext()).load(TextUtils.isEmpty(url) ? null : url).placeholder(placeholder).error(placeholder)
                .fallback(placeholder).circleCrop().into(imageView);
    }

    /** Shows a drawable of the app's (e.g. a placeholder) in the image view, through Glide like the pictures. */
    public void loadDrawableResource(Context context, ImageView imageView, int drawableId) {
        Glide.with(context).load(drawableId).into(imageView);
    }

    /** Loads the picture into the image view. */
    public void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(TextUtils.isEmpty(url) ? null : url).into(imageView);
    }

    public void loadInto(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    public void loadImage(Context context, String url, Target<Bitmap> target) {
        load(context, url, target);
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    /** Loads the picture into the image view, showing the placeholder while it loads and when there is none. */
    public void displayImage(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(TextUtils.isEmpty(url) ? null : url).placeholder(placeholder).error(placeholder)
                .into(imageView);
    }

    /** Shows the picture (a menu icon) in the image view. */
    public void display(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    /** Same as {@link #clear(ImageView)}: stops the load into a recycled view. */
    public void cancel(ImageView imageView) {
        clear(imageView);
    }

    /** Stops a load into the image view (a recycled row) and drops what it showed. */
    public void clear(ImageView imageView) {
        if (imageView != null) {
            Glide.with(imageView.getContext()).clear(imageView);
        }
    }
}
