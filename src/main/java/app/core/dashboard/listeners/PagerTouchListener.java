/*
 * Keeps the shared carousel layout's touch flag, last interaction time and swipe-refresh state in
 * step with the finger on the carousel.
 */
package app.core.dashboard.listeners;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.cybenex.dashboard.customviews.CustomViewPagerLayoutUsingRecyclerView;

/**
 * While the carousel is touched: no auto scroll and no pull-to-refresh; both come back when the touch ends.
 */
public class PagerTouchListener implements View.OnTouchListener {

    public final CustomViewPagerLayoutUsingRecyclerView layout;

    public PagerTouchListener(CustomViewPagerLayoutUsingRecyclerView layout) {
        this.layout = layout;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            // Every move renews lastInteractionTime, so it marks the latest finger movement, not
            // the first press.
            case MotionEvent.ACTION_MOVE:
                layout.touchActive = true;
                layout.lastInteractionTime = System.currentTimeMillis();
                layout.setSwipeRefreshing(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                layout.touchActive = false;
                layout.setSwipeRefreshing(true);
                break;
            // Other actions, such as a second finger going down, change nothing.
            default:
                break;
        }
        // Returning false lets the carousel still scroll with the touch.
        return false;
    }
}
