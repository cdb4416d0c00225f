package app.chat.ui;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.EndlessScrollListener;
import app.chat.viewmodel.UserViewModel;

/**
 * Pages the people list as it scrolls to its end, while the server has more.
 */
public class UserListScrollListener extends EndlessScrollListener {
    public final UserListFragment fragment;

    public UserListScrollListener(UserListFragment fragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = fragment;
    }

    @Override
    public boolean hasMorePages() {
        return TextUtils.isEmpty(UserListFragment.getQuery(fragment)) && ((UserViewModel) UserListFragment.getViewModel(fragment)).hasMoreUsers();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadMore() {
        try {
            UserListFragment.incrementPageOffset(fragment);
            UserListFragment.getListAdapter(fragment).addLoadingItem();
            ((UserViewModel) UserListFragment.getViewModel(fragment)).loadUsers(UserListFragment.getPageOffset(fragment),
                    UserListFragment.getContentType(fragment), UserListFragment.getGroupIds(fragment));
        } catch (Exception e) {
            UserListFragment.logError(fragment, e);
        }
    }
}
