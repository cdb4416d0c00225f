/*
 * Turns RecyclerView touches into item click and long-click callbacks. Intercepted events go to a
 * gesture detector; when it reports a single tap on a child, onItemClick receives that child and
 * its position. Long presses are delivered by the gesture listener instead. Events are never
 * intercepted, so scrolling and child views work as usual.
 */
package jallerel.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener{

    public RecyclerItemClickListener mListener;

    public GestureDetector gestureDetector;

    public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView, RecyclerItemClickListener listener) {
        mListener = listener;
        gestureDetector = new GestureDetector(context,
                new RecyclerGestureListener(this, recyclerView));
    }

    /**
     * Static accessor the gesture listener uses to reach the callback.
     */
    public static RecyclerItemClickListener getListener(RecyclerItemTouchListener touchListener) {
        return touchListener.mListener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View childView = view.findChildViewUnder(e.getX(), e.getY());

        // The condition short-circuits: if no child is under the touch or no listener is set, the
        // detector never sees that event.
        if (childView != null && mListener != null && gestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(childView, view.getChildPosition(childView));
        }
        // Returning false leaves every event to the RecyclerView and its children.
        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) { }

    public interface RecyclerItemClickListener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
