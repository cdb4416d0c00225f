package app.core.dashboard.listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.dashboard.customviews.CustomViewPagerLayoutUsingRecyclerView;

/**
 * A swipe of the carousel counts as the user's interaction, which holds the auto scroll back.
 */
public class PagerScrollListener extends RecyclerView.OnScrollListener {

    public final CustomViewPagerLayoutUsingRecyclerView layout;

    public PagerScrollListener(CustomViewPagerLayoutUsingRecyclerView layout) {
        this.layout = layout;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            layout.lastInteractionTime = System.currentTimeMillis();
        }
    }
}
