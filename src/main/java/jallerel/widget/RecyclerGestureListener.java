/*
 * Gesture callbacks for RecyclerItemTouchListener. A single tap is reported back as consumed, and
 * a long press is resolved to the child under the finger and passed to onItemLongClick.
 */
package jallerel.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final RecyclerView recyclerView;
    public final RecyclerItemTouchListener touchListener;

    public RecyclerGestureListener(RecyclerItemTouchListener touchListener, RecyclerView recyclerView) {
        this.touchListener = touchListener;
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true makes gestureDetector.onTouchEvent return true for the lifting touch,
        // which the touch listener turns into onItemClick.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        // Long presses on empty space, or with no listener set, are ignored.
        if (child != null && RecyclerItemTouchListener.getListener(touchListener) != null) {
            RecyclerItemTouchListener.getListener(touchListener).onItemLongClick(child, recyclerView.getChildPosition(child));
        }
    }
}
