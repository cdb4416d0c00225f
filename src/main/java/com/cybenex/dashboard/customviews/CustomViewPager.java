/*
 * A ViewPager that shows the neighbouring pages at its edges: it pads both sides, stops clipping
 * children and padding, and acts as its own PageTransformer. The transformer scales up the centred
 * page and, when fading is enabled, makes pages away from the centre more transparent. onMeasure
 * fixes the pager height to the first non-zero height measured for its first child. Aspect-ratio
 * attributes from the AspectRatioImageView styleable are read in the constructor and exposed
 * through getters and setters.
 */
package com.cybenex.dashboard.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.StyleableIds;

public class CustomViewPager extends ViewPager implements ViewPager.PageTransformer {

    public float aspectRatio;
    public boolean aspectRatioEnabled;
    public int dominantMeasurement;
    public int measuredWidth;

    /**
     * Scale boost and centre reference. It stays 0 until transformPage first sees a position
     * strictly between 0 and 1, and then keeps that value for the life of the view.
     */
    public float MAX_SCALE = 0f;
    public int pageMarginPx;
    public boolean animationEnabled = true;
    public boolean fadeEnabled = false;
    public float fadeFactor = 0.8f;
    public boolean childMeasured = false;
    public int childMeasuredHeight = 0;

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setClipChildren(false);
        this.setClipToPadding(false);
        this.setOverScrollMode(OVER_SCROLL_NEVER);

        // Registers this view as its own transformer; false keeps the normal child drawing order.
        setPageTransformer(false, this);
        // Keeps three pages on each side of the current one attached, so the side pages seen
        // through the padding are already laid out.
        setOffscreenPageLimit(3);

        pageMarginPx = dpToPx(context.getResources(),40);

        // With clipToPadding off, the 40dp side padding is where the neighbouring pages show.
        this.setPadding(pageMarginPx, 0, pageMarginPx, 0);

        // attributes from xml
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.AspectRatioImageView);
        aspectRatio = a.getFloat(StyleableIds.AspectRatioImageView_aspectRatio, 1f);
        aspectRatioEnabled = a.getBoolean(StyleableIds.AspectRatioImageView_aspectRatioEnabled, false);
        dominantMeasurement = a.getInt(StyleableIds.AspectRatioImageView_dominantMeasurement, 0);
        a.recycle();

    }

    public int dpToPx(Resources resources,int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    @Override
    public void transformPage(View page, float position) {

        // Each page gets half the margin as horizontal padding and a third as vertical padding.
        // For example, an 80px margin gives 40px left and right and 26px top and bottom after
        // integer division.
        if( pageMarginPx > 0 && animationEnabled) {
            page.setPadding(pageMarginPx / 2, pageMarginPx / 3, pageMarginPx / 2, pageMarginPx / 3);

            // The first fractional position seen is taken as the centred page's offset and used
            // both as the reference point and as the extra scale.
            if (MAX_SCALE == 0f && position > 0f && position < 1f) {
                MAX_SCALE = position;
            }

            // Distance from the centre in page widths, measured from the captured offset.
            float valueFromCenter = position - MAX_SCALE;

            float absIniValue = Math.abs(valueFromCenter);

            // Pages a full width or more away only get their alpha changed, and only when fading
            // is on; their scale is left as it was.
            if (valueFromCenter <= -1f || valueFromCenter >= 1) { // [-Infinity,-1 || 1,Infinity]

                if (fadeEnabled) {
                    page.setAlpha(fadeFactor);
                }
            } else if (valueFromCenter == 0) { // 0

                // The exactly centred page is enlarged by MAX_SCALE and made fully opaque.
                page.setScaleX(1.0f + MAX_SCALE);
                page.setScaleY(1.0f + MAX_SCALE);

                page.setAlpha(1);
            } else { // (-1,1)

                // Scale drops linearly toward 1 with distance. For example, MAX_SCALE 0.1 at
                // distance 0.5 gives 1 + 0.1 × 0.5 = 1.05.
                page.setScaleY(1.0f + MAX_SCALE * (1 - absIniValue));
                page.setScaleX(1.0f + MAX_SCALE * (1 - absIniValue));

                if (fadeEnabled) {

                    // Alpha never drops below fadeFactor. At distance 0.5 with fadeFactor 0.8,
                    // max(0.8, 0.5) gives 0.8.
                    float maxAlpha = Math.max(fadeFactor, 1 - absIniValue);

                    page.setAlpha(maxAlpha);
                }
            }
        }
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public boolean getAspectRatioEnabled() {
        return aspectRatioEnabled;
    }

    public int getDominantMeasurement() {
        return dominantMeasurement;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Standard measure first, so the child exists and has specs. With no child, this is
            // the only measure.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            View view = this.getChildAt(0);
            if (view != null) {
                childMeasured = true;
                view.measure(widthMeasureSpec, heightMeasureSpec);
                // Holds the raw width MeasureSpec, not a pixel width, so it can be passed back to
                // super.onMeasure.
                measuredWidth = widthMeasureSpec;
                // The height is captured only while it is still 0. Later, taller children never
                // change it, so every page gets the first child's height.
                if (view.getMeasuredHeight() > childMeasuredHeight && childMeasuredHeight == 0) {
                    childMeasuredHeight = view.getMeasuredHeight();
                }
                int newHeight = childMeasuredHeight;
                // Measures the pager again with an EXACTLY height spec set to the captured child
                // height.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
                super.onMeasure(measuredWidth, heightMeasureSpec);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set animation enabled
     * @param animationEnabled - true - animation will be run false - no animation
     */
    public void setAnimationEnabled(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // A relayout is requested only while aspect ratio is enabled; otherwise only the field
        // changes.
        if (aspectRatioEnabled) {
            requestLayout();
        }
    }

    public void setAspectRatioEnabled(boolean aspectRatioEnabled) {
        this.aspectRatioEnabled = aspectRatioEnabled;
    }

    /**
     * Sets measurement type to calculate aspect ratio with.
     *
     * @param dominantMeasurement The measurement to base aspect ratio calculation on.
     */
    public void setDominantMeasurement(int dominantMeasurement) {

        // Only 0 and 1 are accepted; anything else throws before the field changes.
        if (dominantMeasurement != 1 && dominantMeasurement != 0) {
            throw new IllegalArgumentException("Invalid measurement type.");
        }
        this.dominantMeasurement = dominantMeasurement;
        requestLayout();
    }

    /**
     * Set fade animation enabled
     * @param fadeEnabled - true - animation will be run false - no animation
     */
    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
    }

    /**
     * Set fade animation's fade factor
     * @param fadeFactor minimum alpha of pages away from the center
     */
    public void setFadeFactor(float fadeFactor) {
        this.fadeFactor = fadeFactor;
    }

    @Override
    public void setPageMargin(int marginPixels)
    {
        // The argument sets the side padding and becomes the base for the per-page padding in
        // transformPage.
        this.pageMarginPx = marginPixels;
        super.setPageMargin(5);

        this.setPadding(pageMarginPx, 0, pageMarginPx, 0);
    }

}
