/*
 * An AppCompatImageView that centers its image without upscaling it and measures itself as a
 * square whose side follows the device width, whatever the parent's measure specs ask for.
 */
package com.cybenex.interactions.NewInteraction.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cybenex.util.Utilities;

public class InteractionIconImageView extends androidx.appcompat.widget.AppCompatImageView {
    public Context mContext;

    public InteractionIconImageView(Context context) {
        this(context, null);
    }

    public InteractionIconImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public InteractionIconImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // onMeasure casts this to Activity, so the view has to be created with an Activity
        // context.
        mContext = context;
        setScaleType(ScaleType.CENTER_INSIDE);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square icon sized to 15% of the device width
        int width = (int) (Utilities.GetDeviceWidth((Activity) mContext) * 0.15);
        // For example, a 1080 px wide device gives 162 × 162.
        int height = width;
        setMeasuredDimension(width, height);
    }
}
