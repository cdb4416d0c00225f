package app.core.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Bitmap helpers for the pictures the screens show.
 */
public class ImageUtils {

    /** A mutable copy of the bitmap, so that the original (which Glide may recycle) stays untouched. */
    public static Bitmap copyBitmap(Bitmap bitmap) {
        Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        return bitmap.copy(config, true);
    }

    /** A copy of the bitmap to draw on or blur (Glide may recycle the one it loaded). */
    public static Bitmap prepareBitmap(Bitmap bitmap) {
        return copyBitmap(bitmap);
    }

    /** The bitmap cut to a circle around its centre, with the side of its shorter edge. */
    public static Bitmap toCircularBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    /**
     * The tallest a picture of the given width may be shown: the picture is capped at the height of a 3:4
     * portrait and never at more than three quarters of the screen's height.
     */
    public static double getMaxHeight(int width) {
        double portrait = width * 4d / 3d;
        double screen = Resources.getSystem().getDisplayMetrics().heightPixels * 0.75d;
        return screen > 0 ? Math.min(portrait, screen) : portrait;
    }
}
