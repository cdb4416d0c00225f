/*
 * A LinearLayout that sizes itself as a square whose side is a percentage of the device width. The
 * percentage comes from an XML attribute and defaults to 45. Children are measured through the
 * superclass first, and then the layout's own measured size is replaced with the square.
 */
package com.cybenex.interactions.NewInteraction.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.StyleableIds;
import app.StyleableIds;

import com.cybenex.util.Utilities;

public class InteractionIconLinearLayout extends LinearLayout {
    public Context mContext;
    /**
     * The percentage of the device width used for both sides; only a positive attribute value
     * replaces the default.
     */
    public int percentage = 45;

    public InteractionIconLinearLayout(Context context) {
        this(context, null);
    }

    public InteractionIconLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public InteractionIconLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public InteractionIconLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Stored for onMeasure, which casts it to Activity, so the layout needs an Activity
        // context.
        mContext = context;
        initAttributes(attrs, defStyleAttr);
    }

    public void initAttributes(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, StyleableIds.PercentageLinearLayout, defStyle, 0);


        // A missing, zero or negative attribute keeps the default of 45.
        if (a.getInt(StyleableIds.PercentageLinearLayout_percentage, 0) > 0) {
            percentage = a.getInt(StyleableIds.PercentageLinearLayout_percentage, 0);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

        // Square layout sized to the given percentage of the device width
        int width = (int) (Utilities.GetDeviceWidth((Activity) mContext) * (percentage * .01));
        // For example, percentage 45 on a 1080 px wide device gives 1080 × 0.45 = 486, so the
        // layout is 486 × 486.
        int height = width;
        setMeasuredDimension(width, height);
    }
}
