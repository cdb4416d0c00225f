package com.cybenex.dashboard.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.core.R;

import com.omega_r.libs.omegarecyclerview.viewpager.OmegaPagerRecyclerView;

/**
 * Pager RecyclerView that can force one dimension from the other by a ratio. Its XML attributes
 * come from the AspectRatioImageView styleable.
 */
public class HorizontalRecyclerView extends OmegaPagerRecyclerView {
    public int dominantMeasurement;

    public float aspectRatio;
    public boolean aspectRatioEnabled;
    public float MAX_SCALE = 0.0f;
    //snapping enabling bool
    public boolean snapEnabled = true;
    //fading enabling bool 
    public boolean fadeEnabled = false;
    //current page scale float
    public float pageScale = 0.8f;
    //fling enabling bool
    public boolean flingEnabled = false;
    //last tracked position
    public int lastPosition = 0;

    /**
     * This constructor skips reading attributes, so aspectRatio stays 0. Enabling the ratio
     * without calling setAspectRatio measures the other side as 0.
     */
    public HorizontalRecyclerView(Context context) {
        super(context, null);
    }

    /**
     * The factor applied to the dominant measurement to compute the other one.
     */
    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * Whether this view has its aspect ratio enabled.
     */
    public boolean getAspectRatioEnabled() {
        return aspectRatioEnabled;
    }

    /**
     * When there is an aspect ratio enabled,
     * the dominant measurement is used to calculate the other dimension.
     * Default measurement is width.
     */
    public int getDominantMeasurement() {
        return dominantMeasurement;
    }

    /**
     * Applied after the normal measure and overrides it. Example: width dominant, 1080 × 0.5 gives
     * a height of 540; the cast truncates fractions.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!aspectRatioEnabled) {
            return;
        }

        int newWidth;
        int newHeight;
        switch (dominantMeasurement) {
            // width is dominant
            case 0:
                newWidth = getMeasuredWidth();
                newHeight = (int) (newWidth * aspectRatio);
                break;

            // height is dominant
            case 1:
                newHeight = getMeasuredHeight();
                newWidth = (int) (newHeight * aspectRatio);
                break;

            default:
                // The setter rejects other values, but an XML value is not checked, so a bad
                // attribute throws here at measure time.
                throw new IllegalStateException("Unknown measurement with ID " + dominantMeasurement);

        }
        setMeasuredDimension(newWidth, newHeight);
    }

    /**
     * Sets the factor applied to the dominant measurement to compute the other one.
     *
     * @param aspectRatio Value which defines the aspect ratio.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        if (aspectRatioEnabled) {
            requestLayout();
        }
    }

    /**
     * Whether this view has its aspect ratio enabled.
     */
    public void setAspectRatioEnabled(boolean aspectRatioEnabled) {
        // Does not request a layout, so the change applies on the next layout pass.
        this.aspectRatioEnabled = aspectRatioEnabled;
    }

    /**
     * Controls which measurement should be used as the dominant measurement.
     *
     * @param dominantMeasurement Which measurement, width (0) or height (1), should be used as
     *                            the dominant measurement.
     */
    public void setDominantMeasurement(int dominantMeasurement) {
        if (!(dominantMeasurement == 0 || dominantMeasurement == 1)) {
            throw new IllegalArgumentException("Invalid measurement type.");
        }
        this.dominantMeasurement = dominantMeasurement;
        requestLayout();
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);
        // Defaults are ratio 1, disabled, and width dominant (0).
        aspectRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectRatio, 1);
        aspectRatioEnabled = a.getBoolean(R.styleable.AspectRatioImageView_aspectRatioEnabled, false);
        dominantMeasurement = a.getInt(R.styleable.AspectRatioImageView_dominantMeasurement, 0);
        a.recycle();
    }

    public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);
        aspectRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectRatio, 1);
        aspectRatioEnabled = a.getBoolean(R.styleable.AspectRatioImageView_aspectRatioEnabled, false);
        dominantMeasurement = a.getInt(R.styleable.AspectRatioImageView_dominantMeasurement, 0);
        a.recycle();
    }
}
