/*
 * Endless scroll listener for the user list on the internal share screen. Reaching the end loads
 * the next page of users for the current search, and the view model decides whether more pages
 * remain. The top, bottom and scroll start and stop hooks do nothing.
 */
package chat.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cybenex.chat.activities.InternalShareActivity;

import app.base.EndlessScrollListener;
import app.core.chat.viewmodel.ProfileViewModel;

public class ShareScrollListener extends EndlessScrollListener {
    public final InternalShareActivity activity;

    public ShareScrollListener(InternalShareActivity activity, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.activity = activity;
    }
    @Override
    public void onTopReached() {
    }

    @Override
    public void loadNextPage() {
        // The offset is updated before it is read back for the request, and this order matters
        // because loadUsers receives the new value.
        InternalShareActivity.setOffsetToUserCount(activity);
        ((ProfileViewModel) InternalShareActivity.getViewModel(activity)).loadUsers(InternalShareActivity.getSearch(activity), InternalShareActivity.getOffset(activity));
    }

    @Override
    public void onScrollStart() {
    }

    @Override
    public void onScrollStop() {
    }

    @Override
    public boolean hasMorePages() {
        return ((ProfileViewModel) InternalShareActivity.getViewModel(activity)).hasMorePages();
    }

    @Override
    public void onBottomReached() {
    }
}
