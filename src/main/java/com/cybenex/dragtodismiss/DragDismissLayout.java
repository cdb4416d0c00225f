package com.cybenex.dragtodismiss;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a full-screen viewer: dragging it up or down moves the content with the finger and fades the
 * background; let go far enough and the listener closes the screen, else the content goes back.
 * A child that can still scroll up (a list not at its top) keeps its downward drags.
 */
public class DragDismissLayout extends FrameLayout {

    /** Told when the content was dragged far enough to close. */
    public interface OnDismissListener {
        void onDismiss();
    }

    public OnDismissListener dismissListener;
    public View scrollingChild;
    public final int touchSlop;
    public float downX;
    public float downY;
    public boolean dragging;

    public DragDismissLayout(Context context) {
        this(context, null);
    }

    public DragDismissLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /** The scrolling child whose own scroll comes first (the list of the list viewer). */
    public void setScrollingChild(View child) {
        this.scrollingChild = child;
    }

    /** How far the content must be dragged to close: a quarter of the height, at most 150dp. */
    public float getDismissDistance() {
        float max = 150 * getResources().getDisplayMetrics().density;
        return getHeight() > 0 ? Math.min(max, getHeight() / 4f) : max;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) && !childScrolls(dy)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    public boolean childScrolls(float dy) {
        return scrollingChild != null && scrollingChild.canScrollVertically(dy > 0 ? -1 : 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                moveContent(event.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
                float distance = event.getY() - downY;
                dragging = false;
                if (Math.abs(distance) >= getDismissDistance() && dismissListener != null) {
                    dismissListener.onDismiss();
                } else {
                    settleBack();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                settleBack();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void moveContent(float offset) {
        float fraction = Math.min(1f, Math.abs(offset) / (getDismissDistance() * 2));
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        if (getBackground() != null) {
            getBackground().mutate().setAlpha((int) (255 * (1f - fraction)));
        }
    }

    public void settleBack() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().translationY(0).setDuration(150).start();
        }
        if (getBackground() != null) {
            getBackground().mutate().setAlpha(255);
        }
    }
}
