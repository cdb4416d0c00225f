package com.cybenex.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view whose height follows its laid-out width: as high as it is wide, so that an image and a video
 * thumbnail shown side by side take the same room whatever their own sizes.
 */
public class AspectHeightImageView extends AppCompatImageView {

    public AspectHeightImageView(Context context) {
        super(context);
    }

    public AspectHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectHeightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
