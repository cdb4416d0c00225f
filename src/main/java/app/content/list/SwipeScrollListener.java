/*
 * Pages through RSVP users for RsvpUsersFragment while keeping pull to refresh out of the way:
 * swipe refresh is disabled while the list scrolls and enabled again when it stops.
 */
package app.content.list;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.EndlessScrollListener;
import app.content.viewmodel.RsvpViewModel;

/**
 * Listener for handling the endless scrolling with pull to refresh layout
 */
public class SwipeScrollListener extends EndlessScrollListener {

    private final RsvpUsersFragment fragment;

    public SwipeScrollListener(RsvpUsersFragment fragment, @NonNull LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = fragment;
    }

    @Override
    public void onScrollStart() {
        fragment.mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onScrollStop() {
        fragment.mSwipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void onTopReached() {

    }

    @Override
    public boolean hasMorePages() {
        return fragment.viewModel.hasMore();
    }

    @Override
    public void onBottomReached() {

    }

    @Override
    public void loadNextPage() {
        // The offset is the number of attendees already held, so it counts items, not pages: with
        // 20 attendees the next request starts at 20.
        fragment.offset = fragment.attendees.size();
        RsvpViewModel rsvpViewModel = fragment.viewModel;
        rsvpViewModel.loadRsvpUsers(fragment.contentId, fragment.rsvpStatus, fragment.offset);
    }
}
