package app.chat.ui;

import androidx.lifecycle.Observer;

/**
 * A people list or search request failed: the screen loads again when it comes back, and shows the error.
 */
public class ErrorObserver implements Observer<Throwable> {
    public final UserListFragment fragment;

    public ErrorObserver(UserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        try {
            UserListFragment.setNeedsReload(fragment, true);
            if (UserListFragment.getSwipeRefreshLayout(fragment) != null) {
                UserListFragment.getSwipeRefreshLayout(fragment).setRefreshing(false);
            }
            UserListFragment.getListAdapter(fragment).removeLoadingItem();
            UserListFragment.getSearchAdapter(fragment).removeLoadingItem();
            fragment.handleError(throwable);
        } catch (Exception e) {
            UserListFragment.logError(fragment, e);
        }
    }
}
