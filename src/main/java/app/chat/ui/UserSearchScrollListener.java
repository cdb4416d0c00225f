/*
 * Pages the people search while the user scrolls, using the query, content type and group ids held
 * by UserListFragment. Paging continues only while a query is set and the view model reports more
 * results.
 */
package app.chat.ui;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.EndlessScrollListener;
import app.chat.viewmodel.UserViewModel;

/**
 * Pages the people search's results as they scroll to their end, while the server has more.
 */
public class UserSearchScrollListener extends EndlessScrollListener {
    public final UserListFragment fragment;

    public UserSearchScrollListener(UserListFragment fragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = fragment;
    }

    @Override
    public boolean hasMorePages() {
        // An empty query stops paging even when the view model still has results.
        return !TextUtils.isEmpty(UserListFragment.getQuery(fragment)) && ((UserViewModel) UserListFragment.getViewModel(fragment)).hasMoreResults();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadMore() {
        try {
            // The offset is advanced before the request, so the search asks for the page after the
            // last one loaded.
            UserListFragment.incrementSearchPageOffset(fragment);
            UserListFragment.getSearchAdapter(fragment).addLoadingItem();
            ((UserViewModel) UserListFragment.getViewModel(fragment)).searchUsers(UserListFragment.getQuery(fragment),
                    UserListFragment.getSearchPageOffset(fragment), UserListFragment.getContentType(fragment), UserListFragment.getGroupIds(fragment));
        } catch (Exception e) {
            // A failure here is logged, and the loading row added above may stay in the list.
            UserListFragment.logError(fragment, e);
        }
    }
}
