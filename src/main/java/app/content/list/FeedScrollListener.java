package app.content.list;

import android.widget.AbsListView;

import app.content.viewmodel.CommentViewModel;

/**
 * Scroll listener responsible for loading more data on scroll end.
 */
public class FeedScrollListener implements AbsListView.OnScrollListener {

    private final CommentFragment fragment;

    public FeedScrollListener(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loading is armed only by a touch scroll and disarmed after one request, so each
        // touch-driven scroll sends at most one request.
        if (CommentFragment.isScrollLoad(fragment)) {
            // Check if scrolling has reached the last item of list
            // then request for more data based on canLoadMore which checks if
            // any more data is available
            CommentViewModel scrollViewModel = CommentFragment.getViewModel(fragment);
            if (scrollViewModel.canLoadMore()) {
                // True when the last item is visible, e.g. first 10 and count 10 with 20 in total.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    CommentFragment.startLoading(fragment);
                    CommentViewModel mentionViewModel = CommentFragment.getViewModel(fragment);
                    // Searches with the token value minus its first character. An empty token
                    // value makes substring throw.
                    mentionViewModel.searchUsers(CommentFragment.getQueryToken(fragment).getTokenValue()
                            .substring(1, CommentFragment.getQueryToken(fragment).getTokenValue().length()), CommentFragment.getAndIncrementOffset(fragment));
                    CommentFragment.setScrollLoad(fragment, false);
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When a touch is detected enable loading data on scroll
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            // Re-arms loading for the next scroll to the end.
            CommentFragment.setScrollLoad(fragment, true);
        }
    }
}
