/*
 * Appends each new page of liked users to a LikeFragment's list and updates its refresh spinner
 * and load-more footer.
 */
package app.content.list;

import androidx.lifecycle.Observer;

import app.content.viewmodel.ContentPager;

import com.cybenex.base.model.UserData;

import java.util.List;

public class UserListObserver implements Observer<List<UserData>> {
    public final LikeFragment likeFragment;

    public UserListObserver(LikeFragment likeFragment) {
        this.likeFragment = likeFragment;
    }

    @Override
    public void onChanged(List<UserData> users) {
        try {
            LikeFragment.clearErrorView(likeFragment);

            LikeFragment.getRefreshLayout(likeFragment).setRefreshing(false);
            // The footer is hidden first and shown again only if more items exist, so the last
            // page ends without it.
            LikeFragment.getLikedUsersAdapter(likeFragment).hideLoadMore();
            // New users are appended rather than replacing the list. A null list makes addAll
            // throw, and the error is logged.
            LikeFragment.getLikedUsersList(likeFragment).addAll(users);
            if (((ContentPager) LikeFragment.getViewModel(likeFragment)).hasMoreItems()) {
                LikeFragment.getLikedUsersAdapter(likeFragment).showLoadMore();
            }
            LikeFragment.getLikedUsersAdapter(likeFragment).notifyDataSetChanged();
        } catch (Exception e) {
            LikeFragment.logError(likeFragment, e);
        }
    }
}
