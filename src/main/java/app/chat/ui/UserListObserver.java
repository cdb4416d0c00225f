package app.chat.ui;

import androidx.lifecycle.Observer;

import com.cybenex.base.model.UserData;

import java.util.List;

/**
 * A page of the people list came: it goes into the list (see {@link UserListFragment#submitUsers}).
 */
public class UserListObserver implements Observer<List<UserData>> {
    public final UserListFragment fragment;

    public UserListObserver(UserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<UserData> users) {
        try {
            UserListFragment.clearEmptyState(fragment);
            UserListFragment.setNeedsReload(fragment, false);
            if (UserListFragment.getSwipeRefreshLayout(fragment) != null) {
                UserListFragment.getSwipeRefreshLayout(fragment).setRefreshing(false);
            }
            UserListFragment.deliverUsers(fragment, users);
        } catch (Exception e) {
            UserListFragment.logError(fragment, e);
        }
    }
}
