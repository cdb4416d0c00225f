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
        RsvpUsersFragment.getRefreshLayout(fragment).setEnabled(false);
    }

    @Override
    public void onScrollStop() {
        RsvpUsersFragment.getRefreshLayout(fragment).setEnabled(true);
    }

    @Override
    public void onTopReached() {

    }

    @Override
    public boolean hasMorePages() {
        return ((RsvpViewModel) RsvpUsersFragment.getRsvpViewModel(fragment)).hasMore();
    }

    @Override
    public void onBottomReached() {

    }

    @Override
    public void loadNextPage() {
        RsvpUsersFragment.incrementOffset(fragment);
        RsvpViewModel rsvpViewModel = (RsvpViewModel) RsvpUsersFragment.getLoaderViewModel(fragment);
        rsvpViewModel.loadRsvpUsers(RsvpUsersFragment.getEventId(fragment), RsvpUsersFragment.getRsvpType(fragment), RsvpUsersFragment.getOffset(fragment));
    }
}
