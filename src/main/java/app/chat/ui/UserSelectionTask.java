package app.chat.ui;

import com.cybenex.base.model.UserData;

import io.reactivex.functions.Action;

/**
 * A picked user was removed from the picked row: the same user in the search results shows it.
 */
public class UserSelectionTask implements Action {
    public final UserListFragment fragment;
    public final UserData user;

    public UserSelectionTask(UserListFragment fragment, UserData user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        SelectedUserTask.markSelection(UserListFragment.getSearchResults(fragment), UserListFragment.getSelectedUsers(fragment), user);
    }
}
