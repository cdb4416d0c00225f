package app.sdk.dashboard.views.stickyheader;

import android.view.View;

/**
 * An adapter whose list shows some items as headers that stick to the top while their section scrolls.
 */
public interface StickyHeaderAdapter {
    int getStickyHeaderLayout(int position);

    int findHeaderPosition(int childAdapterPosition);

    void bindStickyHeader(View headerView, int position);

    boolean isStickyHeader(int position);
}
