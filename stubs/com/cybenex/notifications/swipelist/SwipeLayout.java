// Stand-in for the swipe-layout library the app ships under its own package (no registry serves it):
// only the members the app calls. The last child is the surface; the first child is the view under it,
// shown when the surface is dragged (or opened) in the drag direction.
package com.cybenex.notifications.swipelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

    public enum SwipeDirection { Left, Right }

    public enum ShowMode { LayDown, PullOut }

    public SwipeDirection direction = SwipeDirection.Right;
    public View bottomView;
    public ShowMode showMode = ShowMode.PullOut;
    public boolean swipeEnabled = true;
    public boolean open;
    public float downX, startTranslation;
    public boolean dragging;
    public final int touchSlop;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The surface may be dragged towards {@code direction}, showing {@code child} (the first child if null). */
    public void addDrag(SwipeDirection direction, View child) {
        this.direction = direction;
        this.bottomView = child;
    }

    public void setShowMode(ShowMode mode) {
        this.showMode = mode;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
        if (!enabled) {
            close();
        }
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    public View getBottomView() {
        return bottomView != null ? bottomView : (getChildCount() > 1 ? getChildAt(0) : null);
    }

    public boolean isOpen() {
        return open;
    }

    /** Slides the surface fully aside, showing the view under it. */
    public void open() {
        moveSurface(direction == SwipeDirection.Right ? getWidth() : -getWidth());
        open = true;
        onOpened();
    }

    /** Puts the surface back over the view under it. */
    public void close() {
        moveSurface(0);
        open = false;
    }

    public void onOpened() {
    }

    public void moveSurface(float translation) {
        View surface = getSurfaceView();
        if (surface != null) {
            surface.setTranslationX(translation);
        }
        View bottom = getBottomView();
        if (bottom != null && bottom != surface) {
            bottom.setVisibility(translation == 0 ? View.INVISIBLE : View.VISIBLE);
            // PullOut moves the view under along with the surface, LayDown leaves it in place
            bottom.setTranslationX(showMode == ShowMode.PullOut ? translation - Math.signum(translation) * bottom.getWidth() : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                View surface = getSurfaceView();
                startTranslation = surface == null ? 0 : surface.getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && (direction == SwipeDirection.Right ? dx > 0 || open : dx < 0 || open)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnabled) {
            return super.onTouchEvent(ev);
        }
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                float t = startTranslation + dx;
                t = direction == SwipeDirection.Right ? Math.max(0, Math.min(getWidth(), t)) : Math.min(0, Math.max(-getWidth(), t));
                moveSurface(t);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                View surface = getSurfaceView();
                float moved = surface == null ? 0 : Math.abs(surface.getTranslationX());
                dragging = false;
                if (moved > getWidth() / 2f) {
                    open();
                } else {
                    close();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
