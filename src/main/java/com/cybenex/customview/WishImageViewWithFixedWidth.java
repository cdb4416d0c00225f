/*
 * Image view whose size ignores the parent's measure specs. The width is a fraction of a screen
 * width read from Utilities, and the height follows an aspect ratio capped by
 * ImageUtils.getMaxHeight. The fraction comes from the width_percent attribute. setAspectRatio
 * replaces the default 16:9 ratio and requests a new layout.
 */
package com.cybenex.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import sdk.core.R;
import app.core.image.ImageUtils;

import com.cybenex.util.Utilities;

public class WishImageViewWithFixedWidth extends AppCompatImageView {
    public float widthPercent;
    public Context context;
    public float deductMargin;
    public Double aspectRatio=null;

    public WishImageViewWithFixedWidth(Context context) {
        this(context, null);

    }

    public WishImageViewWithFixedWidth(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WishImageViewWithFixedWidth(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * width_percent defaults to 1 and deductMargin to 0 when the attributes are absent.
     */
    public WishImageViewWithFixedWidth(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.RelativeLayoutWithDynamicWidth);
        widthPercent = typedArray
                .getFloat(R.styleable.RelativeLayoutWithDynamicWidth_width_percent, 1);
        deductMargin = typedArray.getInt(R.styleable.RelativeLayoutWithDynamicWidth_deductMargin, 0);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = (int) (Utilities.getWidth(context) * widthPercent);
        // 16:9 frame unless an aspect ratio is set
        double height = (((width * 9) / 16));
        if(aspectRatio!=null&&aspectRatio!=0) {
             // A ratio of 1.5 with width 1000 gives 666.67, which is cut to 666 in
             // setMeasuredDimension. null or 0 keeps the 16:9 value.
             height = ((width ) / aspectRatio);
        }
        setScaleType(ScaleType.FIT_CENTER);
        double height_new=ImageUtils.getMaxHeight(width);
        // The cap applies to both the 16:9 height and the custom-ratio height.
        if (height>height_new){
            height=height_new;
        }
        setMeasuredDimension(width, (int) height);
    }

    /**
     * requestLayout makes onMeasure run again with the new ratio; passing null or 0 returns to
     * 16:9.
     */
    public void setAspectRatio(Double aspectRatio){
        this.aspectRatio=aspectRatio;
        requestLayout();
    }
}
