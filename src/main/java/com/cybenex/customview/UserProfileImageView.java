/*
 * Draws an avatar as a circle or rounded rectangle. The shape is filled with a color picked from
 * the initials, and the image is clipped to the same shape on top. Callers pass initials and an
 * image URL through setInitialsAndUrl or setInitialsUrlAndGroup, which run updateView. That
 * recolors the fill paint, builds a fresh initials drawable, and then either shows it or hands off
 * to ImageLoader with it as the interim image. onMeasure stores the spec size in bounds, which
 * onDraw reads. A static helper also crops any bitmap to a circle with a stroked ring.
 */
package com.cybenex.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import sdk.common.res.R;
import app.core.image.ImageLoader;
import sdk.core.widget.UserProfileImageLoadingListener;
import sdk.core.widget.UserProfileInitialsDrawable;

import com.cybenex.util.Utilities;

import java.util.Map;

public class UserProfileImageView extends AppCompatImageView {
    public String initials = "";
    public String imageUrl;
    public RectF bounds;
    /**
     * Set to 2dp in init. It is the corner radius in rectangle mode and the inset that shrinks the
     * filled circle below the clip circle.
     */
    public int cornerRadius;
    /**
     * 0 draws a circle and 1 a rounded rectangle; only readAttributes sets it, from the
     * avatar_shape attribute.
     */
    public int shape;
    /**
     * Maps an initial, or the key DEFAULT, to a color string that Color.parseColor must accept.
     */
    public Map<String, String> initialsColors;
    public Path clipPath;
    public Paint paint;
    public TextPaint textPaint;
    public Paint borderPaint;
    public boolean border;
    public Drawable drawable;
    public Context mContext;
    /**
     * When true, loadImage goes through displayImage with the group icon, and updateView loads
     * even when the URL is empty.
     */
    public boolean groupMode = false;

    public UserProfileImageView(Context context) {
        this(context, null);
        init(context);
    }

    public UserProfileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        init(context);
    }

    public UserProfileImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        init(context);
    }

    public static String getInitials(UserProfileImageView view) {
        return view.initials;
    }

    public static Paint getBorderPaint(UserProfileImageView view) {
        return view.borderPaint;
    }

    /**
     * Picks the fill color. With two characters only the second one is the key, so "JD" looks up
     * "D". Any other length looks up the whole string, so " " or "ABC" falls to DEFAULT unless the
     * map holds that exact key.
     */
    private String getBgColorAsPerName() {
        if (initials != null && initials.length() > 0) {
            if (initials.length() == 2) {
                char[] chars = initials.toCharArray();
                if (initialsColors.containsKey(String.valueOf(chars[1]))) {
                    return initialsColors.get(String.valueOf(chars[1]));
                }
            } else {
                if (initialsColors.containsKey(initials)) {
                    return initialsColors.get(initials);
                }
            }
            return initialsColors.get("DEFAULT");
        } else {
            return initialsColors.get("DEFAULT");
        }
    }

    /**
     * Runs in the constructors before init and reads the border flag and the shape. shape becomes
     * 1 only when avatar_shape equals the rectangle string resource; a missing attribute or any
     * other text gives 0. The TypedArray is recycled in finally, so it is returned even if a read
     * throws.
     */
    public final void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.UserProfileImageView);
        try {
            String shapeString = a.getString(R.styleable.UserProfileImageView_avatar_shape);
            border = a.getBoolean(R.styleable.UserProfileImageView_border, false);
            if (shapeString == null) {
                shape = 0;
            } else {
                shape = getContext().getString(R.string.rectangle).equals(shapeString) ? 1 : 0;
            }
        } finally {
            a.recycle();
        }
    }

    /**
     * Shows the current initials drawable first, so something is visible while loading. In group
     * mode the loader fills this view directly and is given the group icon resource. Otherwise the
     * result goes to a listener built around this view.
     */
    public final void loadImage() {
        setImageDrawable(drawable);
        UserProfileImageLoadingListener imageLoadingListener = new UserProfileImageLoadingListener(this);
        if (groupMode) {
            ImageLoader.getInstance().displayImage(getContext(), imageUrl, this, R.drawable.ic_group);
        } else {
            ImageLoader.getInstance().loadImage(getContext(), imageUrl, imageLoadingListener);
        }
    }

    /**
     * Replaces the drawable with a new one built from this view, so it must run after the initials
     * and paint color change, as updateView does.
     */
    public final void updateDrawable() {
        drawable = new UserProfileInitialsDrawable(this);
    }

    public void init(Context context) {
        mContext = context;
        // Before API 18, Canvas.clipPath is not supported on hardware-accelerated canvases. On API
        // 11 to 17 the view therefore draws in a software layer, which keeps the clip in onDraw
        // working.
        if (Build.VERSION.SDK_INT < 18 && Build.VERSION.SDK_INT >= 11)
            setLayerType(LAYER_TYPE_SOFTWARE, null);


        setScaleType(ScaleType.CENTER_CROP);

        bounds = new RectF();
        clipPath = new Path();
        initialsColors = Utilities.GetInitialsColorHashMap();
        cornerRadius = Utilities.dpToPx(2, getResources());

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#f1f1f1"));

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Scaling 12 by scaledDensity gives a 12sp text size that follows the user's font scale.
        textPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 12.0f);
        textPaint.setColor(Color.WHITE);


        borderPaint = new Paint();
        borderPaint.setColor(Color.parseColor("#ffffff"));
        borderPaint.setStrokeWidth(Utilities.dpToPx(2, getResources()));
        borderPaint.setStyle(Paint.Style.STROKE);
    }


    /**
     * Order matters: the fill color is set from the new initials before the drawable is rebuilt. A
     * non-empty URL or group mode goes to loadImage, and only the plain case sets the drawable and
     * redraws here.
     */
    public final void updateView() {
        paint.setColor(Color.parseColor(getBgColorAsPerName()));
        updateDrawable();
        if (!TextUtils.isEmpty(imageUrl)) {
            loadImage();
        } else {
            if (groupMode) {
                loadImage();
            } else {
                setImageDrawable(drawable);
                invalidate();

            }

        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        // The path is reused across frames, so it is cleared before this frame's shape is added.
        clipPath.reset();
        if (shape == 1) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);

        } else {
            // Border and fill use the radius height/2 minus cornerRadius, while the clip uses the
            // full height/2. With height 48 and cornerRadius 4 the fill ends at radius 20, and the
            // image may reach 24.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.height() / 2 - cornerRadius, borderPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.height() / 2 - cornerRadius, paint);
            clipPath.addCircle(bounds.centerX(), bounds.centerY(), bounds.height() / 2, Path.Direction.CW);
        }
        // The clip is applied after the background shape is drawn, so it limits only the image
        // drawn by super.onDraw.
        canvas.clipPath(clipPath);

        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // bounds takes the spec sizes rather than the measured size; onDraw centers on it and
        // takes the circle radius from its height.
        bounds.set(0, 0, width, height);
    }

    /**
     * Null or empty initials become a single space. Only strings longer than one character are
     * trimmed, so " AB " becomes "AB" while a lone " " stays as it is.
     */
    public void setInitialsAndUrl(String initials, String imageUrl) {
        if (!TextUtils.isEmpty(initials)) {
            if (initials.length() > 1) {
                initials = initials.trim();
            }
        } else {
            initials = " ";
        }

        this.initials = initials;
        this.imageUrl = imageUrl;
        updateView();
    }

    public void setBorder(boolean border) {
        this.border = border;
        invalidate();
    }

    /**
     * Uses the same normalization as setInitialsAndUrl, but sets groupMode first so that
     * updateView sees it.
     */
    public void setInitialsUrlAndGroup(String initials, String imageUrl, boolean b) {
        groupMode = b;
        if (!TextUtils.isEmpty(initials)) {
            if (initials.length() > 1) {
                initials = initials.trim();
            }
        } else {
            initials = " ";
        }
        this.initials = initials;
        this.imageUrl = imageUrl;
        updateView();
    }

    public static Bitmap roundBitmap(Bitmap bitmap, Context context) {
        return UserProfileImageView.createRoundBitmap(bitmap, context);
    }

    /**
     * Copies the bitmap into a transparent canvas 8px larger on each axis, offset by 4px so a ring
     * fits. A 100x80 bitmap gives a 108x88 output with circle center (54, 44) and radius 40, taken
     * from the shorter side.
     */
    public static Bitmap createRoundBitmap(Bitmap bitmap, Context context) {
        int x = bitmap.getWidth();
        int w = x;
        int y = bitmap.getHeight();
        int h = y;
        int radius = Math.min(h / 2, w / 2);
        int border = 8;
        Bitmap output = Bitmap.createBitmap(w + border, h + border, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Canvas c = new Canvas(output);

        int transparent = 0;
        c.drawARGB(transparent, transparent, transparent, transparent);
        paint.setStyle(Paint.Style.FILL);
        c.drawCircle((w / 2) + (border / 2), (h / 2) + (border / 2), radius, paint);
        // SRC_IN keeps the bitmap's pixels only where the filled circle already made the
        // destination opaque, which crops the image to the circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        c.drawBitmap(bitmap, border / 2, border / 2, paint);

        // draw a border
        paint.setXfermode(null);
        // Clearing the transfer mode lets the ring draw normally over the result, as a 3px white
        // stroke on the same circle.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(context, R.color.white));
        paint.setStrokeWidth(3);
        c.drawCircle((w / 2) + (border / 2), (h / 2) + (border / 2), radius, paint);

        return output;
    }
}
