package com.cybenex.customview;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view whose image is moved and scaled through animated image matrices.
 */
public class AspectRatioImageViewWithFixedWidth extends AppCompatImageView {

    public AspectRatioImageViewWithFixedWidth(Context context) {
        super(context);
    }

    public AspectRatioImageViewWithFixedWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageViewWithFixedWidth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The image's width divided by its height; null or 0 keeps the height the layout gives. */
    public Double aspectRatio;

    /**
     * Sets the width-to-height ratio of the image: the view keeps its width and takes the matching height.
     */
    public void setAspectRatio(Double aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (aspectRatio != null && aspectRatio > 0 && getMeasuredWidth() > 0) {
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / aspectRatio));
        }
    }

    /**
     * Listener that reacts to the end of a matrix animation; the other events go to the
     * given listener, if any.
     */
    public abstract class AnimationEndAdapter implements Animator.AnimatorListener {
        public final Animator.AnimatorListener listener;

        public AnimationEndAdapter(Animator.AnimatorListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (listener != null) {
                listener.onAnimationStart(animation);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if (listener != null) {
                listener.onAnimationCancel(animation);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            if (listener != null) {
                listener.onAnimationRepeat(animation);
            }
        }
    }
}
