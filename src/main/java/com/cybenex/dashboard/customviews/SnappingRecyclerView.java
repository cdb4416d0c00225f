package com.cybenex.dashboard.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal strip that, with snapping enabled, settles with one item in its centre and tells its listener
 * which item that is; it can scroll an item (or an item's view) to the centre.
 */
public class SnappingRecyclerView extends RecyclerView {

    public interface OnViewSelectedListener {
        void onSelected(View view, int position);
    }

    public final LinearSnapHelper snapHelper = new LinearSnapHelper();
    public boolean snappingEnabled;
    public OnViewSelectedListener listener;
    public int selectedPosition = NO_POSITION;

    public SnappingRecyclerView(Context context) {
        this(context, null);
    }

    public SnappingRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnappingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && snappingEnabled) {
                    notifySelected();
                }
            }
        });
    }

    public void enableSnapping(boolean enable) {
        if (enable == snappingEnabled) {
            return;
        }
        snappingEnabled = enable;
        snapHelper.attachToRecyclerView(enable ? this : null);
    }

    public void setOnViewSelectedListener(OnViewSelectedListener listener) {
        this.listener = listener;
    }

    /** The item in the centre, once the strip settled there, goes to the listener (once per item). */
    public final void notifySelected() {
        View centre = snapHelper.findSnapView(getLayoutManager());
        if (centre == null) {
            return;
        }
        int position = getChildAdapterPosition(centre);
        if (position != NO_POSITION && position != selectedPosition) {
            selectedPosition = position;
            if (listener != null) {
                listener.onSelected(centre, position);
            }
        }
    }

    /** Scrolls the item's view to the centre of the strip. */
    public void smoothScrollToView(View view) {
        if (view == null) {
            return;
        }
        int position = getChildAdapterPosition(view);
        if (position != NO_POSITION) {
            smoothScrollToItem(position);
        }
    }

    /**
     * Scrolls the item at the position to the centre of the strip: one in view is selected once the strip settles,
     * one out of view is marked as the selected one at once.
     */
    public void smoothScrollToItem(int position) {
        if (getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        View view = getLayoutManager().findViewByPosition(position);
        if (view != null) {
            int[] distance = snapHelper.calculateDistanceToFinalSnap(getLayoutManager(), view);
            smoothScrollBy(distance[0], distance[1]);
        } else {
            selectedPosition = position;
            smoothScrollToPosition(position);
        }
    }
}
