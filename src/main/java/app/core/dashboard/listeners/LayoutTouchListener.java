/*
 * Clears the shared carousel layout's touch flag and calls setSwipeRefreshing(true) when a touch
 * on the frame ends or is cancelled.
 */
package app.core.dashboard.listeners;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.cybenex.dashboard.customviews.CustomViewPagerLayoutUsingRecyclerView;

/**
 * A touch on the carousel's frame gives pull-to-refresh back once it ends.
 */
public class LayoutTouchListener implements View.OnTouchListener {

    public final CustomViewPagerLayoutUsingRecyclerView layout;

    public LayoutTouchListener(CustomViewPagerLayoutUsingRecyclerView layout) {
        this.layout = layout;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            layout.touchActive = false;
            layout.setSwipeRefreshing(true);
        }
        // Returning false leaves the event unconsumed, so the frame's own touch handling still
        // runs.
        return false;
    }
}
