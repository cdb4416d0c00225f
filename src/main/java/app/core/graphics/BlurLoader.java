/*
 * Blurs a bitmap and shows the result. with(context) gives a BlurRequest holding a radius and a
 * sampling, which start at 25 and 1. Its setters return the same request, so calls chain. load
 * hands the bitmap to the static blur, which scales the bitmap down, runs three
 * horizontal-then-vertical boxBlur pairs over its packed ARGB pixels and wraps the result in a
 * BlurredBitmap. The BlurredBitmap is then put into an ImageView or read with get().
 */
package app.core.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Makes a blurred copy of a bitmap (scaled down by the sampling, then blurred with the radius) and shows it in an
 * image view: the backdrop behind recognition, reward, location and chat pictures.
 */
public class BlurLoader {

    public static final int DEFAULT_RADIUS = 25;
    public static final int DEFAULT_SAMPLING = 1;

    public static BlurRequest with(Context context) {
        return new BlurRequest(context);
    }

    /** The settings of one blur: radius and sampling. */
    public static class BlurRequest {

        public final Context context;
        public int radius = DEFAULT_RADIUS;
        public int sampling = DEFAULT_SAMPLING;

        public BlurRequest(Context context) {
            this.context = context;
        }

        /** Back to the default radius and sampling. */
        public BlurRequest reset() {
            radius = DEFAULT_RADIUS;
            sampling = DEFAULT_SAMPLING;
            return this;
        }

        public BlurRequest prepare() {
            return reset();
        }

        public BlurRequest setDefaults() {
            return reset();
        }

        public BlurRequest setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public BlurRequest radius(int radius) {
            return setRadius(radius);
        }

        public BlurRequest setSampling(int sampling) {
            this.sampling = sampling;
            return this;
        }

        public BlurRequest sampling(int sampling) {
            return setSampling(sampling);
        }

        /** Blurs the bitmap with these settings. */
        public BlurredBitmap load(Bitmap bitmap) {
            return new BlurredBitmap(blur(bitmap, radius, sampling));
        }

        public BlurredBitmap from(Bitmap bitmap) {
            return load(bitmap);
        }
    }

    /** A blurred bitmap, ready to be shown. */
    public static class BlurredBitmap {

        public final Bitmap bitmap;

        public BlurredBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void into(ImageView imageView) {
            imageView.setImageBitmap(bitmap);
        }

        public Bitmap get() {
            return bitmap;
        }
    }

    /** A box blur (three passes come close to a gaussian one) of the bitmap scaled down by the sampling. */
    public static Bitmap blur(Bitmap source, int radius, int sampling) {
        // A sampling of zero or less counts as 1, so the division never fails; a 200x100 bitmap
        // with sampling 4 becomes 50x25.
        int step = Math.max(1, sampling);
        // The floor of 1 keeps at least one pixel when the source is smaller than the sampling
        // step.
        int width = Math.max(1, source.getWidth() / step);
        int height = Math.max(1, source.getHeight() / step);
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        // The radius shrinks with the picture, so the blur covers the same share of it: radius 25
        // with sampling 4 gives 6 by integer division, and it is never below 1.
        int r = Math.max(1, radius / step);
        // Each pass blurs the output of the one before, so the order matters: row pass, then
        // column pass, three times over.
        for (int pass = 0; pass < 3; pass++) {
            pixels = boxBlur(pixels, width, height, r, true);
            pixels = boxBlur(pixels, width, height, r, false);
        }
        // The output is always ARGB_8888 whatever the source's config, matching the packed ints
        // that getPixels produced.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    /** One pass of a running-sum box blur along rows (horizontal) or columns. */
    public static int[] boxBlur(int[] in, int width, int height, int radius, boolean horizontal) {
        int[] out = new int[in.length];
        // Swapping lines and length lets one loop serve both directions: rows of width pixels, or
        // columns of height pixels.
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            // Each line restarts its channel sums. The divisor count holds only the in-range
            // samples, so edges average fewer pixels instead of repeating the border; with radius
            // 2, position 0 averages pixels 0 to 2 (count 3).
            long a = 0, r = 0, g = 0, b = 0;
            int count = 0;
            for (int i = -radius; i <= radius; i++) {
                if (i >= 0 && i < length) {
                    int p = in[index(line, i, width, horizontal)];
                    // Alpha is taken with >>> so the top byte is not sign-extended into a negative
                    // value.
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
            }
            for (int i = 0; i < length; i++) {
                // Writes the average for i, then slides the window by dropping pixel i-radius and
                // adding pixel i+radius+1, so each pixel costs constant work whatever the radius.
                out[index(line, i, width, horizontal)] = (int) (a / count) << 24 | (int) (r / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
                int leaving = i - radius;
                int entering = i + radius + 1;
                if (leaving >= 0) {
                    int p = in[index(line, leaving, width, horizontal)];
                    a -= p >>> 24; r -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
                    count--;
                }
                if (entering < length) {
                    int p = in[index(line, entering, width, horizontal)];
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
            }
        }
        return out;
    }

    public static int index(int line, int i, int width, boolean horizontal) {
        // Pixels are row-major; in vertical mode line is the column and i is the row.
        return horizontal ? line * width + i : i * width + line;
    }
}
