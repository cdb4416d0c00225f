package com.cybenex.animationview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container the balloon and ribbon images float across; the balloon animations
 * read its size to know how far to float the images out.
 */
public class BalloonRibbonAnimationView extends FrameLayout {
    public int viewWidth;
    public int viewHeight;

    public BalloonRibbonAnimationView(Context context) {
        super(context);
    }

    public BalloonRibbonAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BalloonRibbonAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static int getViewWidth(BalloonRibbonAnimationView view) {
        return view.viewWidth;
    }

    public static int getViewHeight(BalloonRibbonAnimationView view) {
        return view.viewHeight;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }
}
