/*
 * Draws the profile avatar for survey screens: a circle or rounded rectangle filled with a color
 * chosen from the initials, with the image clipped to that shape. setInitialsAndUrl stores the
 * normalized initials and URL and runs updateView. That recolors the fill paint, builds a survey
 * initials drawable, and either shows it or starts an ImageLoader request with it as the interim
 * image. onMeasure forces a square side taken from the device width, which needs an Activity
 * context, and stores it in bounds for onDraw.
 */
package com.cybenex.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import sdk.common.res.R;
import app.core.image.ImageLoader;
import sdk.core.widget.SurveyProfileImageLoadingListener;
import sdk.core.widget.SurveyProfileInitialsDrawable;

import com.cybenex.util.Utilities;

import java.util.Map;

public class UserProfileImageViewOnSurvey extends AppCompatImageView {
    public String initials = "";
    public String imageUrl;
    public RectF bounds;
    public int cornerRadius;
    public int shape;
    public Map<String, String> initialsColors;
    public Path clipPath;
    public Paint paint;
    public TextPaint textPaint;
    public Paint borderPaint;
    public Drawable drawable;
    public Context mContext;
    public boolean groupMode=false;

    /**
     * Without attributes readAttributes is not called, so shape stays 0 and the view draws a
     * circle.
     */
    public UserProfileImageViewOnSurvey(Context context) {
        super(context);
        init(context);
    }

    public UserProfileImageViewOnSurvey(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        init(context);
    }

    public UserProfileImageViewOnSurvey(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        init(context);
    }

    public static String getInitials(UserProfileImageViewOnSurvey survey) {
        return survey.initials;
    }

    /**
     * Two-character initials use only the second character as the key, so "JD" looks up "D". Other
     * lengths look up the whole string, and a miss or an empty string returns the DEFAULT entry.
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

    public final void readAttributes(AttributeSet attrs) {
        // Reads only the shape. Any text other than the rectangle string, or no attribute at all,
        // gives the circle shape 0, and recycle runs in finally.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.UserProfileImageView, 0, 0);
        try {
            String shapeString = a.getString(R.styleable.UserProfileImageView_avatar_shape);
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
     * Sets the initials drawable before requesting the image. In group mode the loader fills this
     * view and is given the group icon resource; otherwise a listener wrapping this view receives
     * the load.
     */
    public final void loadImage() {
        setImageDrawable(drawable);
        SurveyProfileImageLoadingListener imageLoadingListener = new SurveyProfileImageLoadingListener(this);
        if (groupMode) {
            ImageLoader.getInstance().displayImage(getContext(), imageUrl, this, R.drawable.ic_group);
        } else {
            ImageLoader.getInstance().loadImage(getContext(), imageUrl, imageLoadingListener);
        }
    }

    public final void updateDrawable() {
        drawable = new SurveyProfileInitialsDrawable(this);
    }

    public void init(Context context) {
        mContext=context;
        // Before API 18, Canvas.clipPath is not supported on hardware-accelerated canvases, so on
        // API 11 to 17 the view draws in a software layer to keep the clip in onDraw working.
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
        textPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 12.0f);
        textPaint.setColor(Color.WHITE);


        borderPaint = new Paint();
        borderPaint.setStrokeWidth(5);
        borderPaint.setColor(Color.parseColor("#D3D3D3"));
        borderPaint.setStyle(Paint.Style.STROKE);
    }


    /**
     * The fill color is refreshed and the drawable rebuilt before any loading, so the placeholder
     * matches the current initials. Only an empty URL outside group mode shows the drawable
     * directly.
     */
    public final void updateView() {
        paint.setColor(Color.parseColor(getBgColorAsPerName()));
        updateDrawable();
        if (!TextUtils.isEmpty(imageUrl)) {
            loadImage();
        } else{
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
        // Cleared so the reused path holds only this frame's shape.
        clipPath.reset();
        if (shape == 1) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);

        } else {
            // The fill circle is inset by cornerRadius while the clip uses half the height, so the
            // image can reach past the colored disc. With a 300px side and cornerRadius 4, the
            // fill radius is 146 and the clip radius 150.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), bounds.height() / 2 - cornerRadius, paint);
            clipPath.addCircle(bounds.centerX(), bounds.centerY(), bounds.height() / 2, Path.Direction.CW);
        }
        canvas.clipPath(clipPath);

        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        // square view sized to a fraction of the device width
        int height= (int) (Utilities.GetDeviceWidth((Activity) mContext) * 0.35000000000000003);
        setMeasuredDimension(height, height);
        bounds.set(0, 0, height, height);
    }

    /**
     * Empty or null initials become one space. Only strings longer than one character are trimmed,
     * so a lone space stays as it is while " AB " becomes "AB".
     */
    public void setInitialsAndUrl(String initials, String imageUrl) {
        if (!TextUtils.isEmpty(initials)) {
            if (initials.length() > 1) {
                initials = initials.trim();
            }
        } else {
            initials=" ";
        }

        this.initials = initials;
        this.imageUrl = imageUrl;
        updateView();
    }
}
