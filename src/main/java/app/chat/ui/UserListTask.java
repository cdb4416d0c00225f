/*
 * Appends a fetched page to the fragment's user list while holding a lock on that list. Trailing
 * null rows (the loading row) are stripped first. Then each non-null user of the page not already
 * in the list is added, marked selected if the selected list contains it.
 */
package app.chat.ui;

import com.cybenex.base.model.UserData;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Action;

/**
 * Adds a page of people to the list, dropping its loading row, with the people already picked shown as picked.
 */
public class UserListTask implements Action {
    public final UserListFragment fragment;
    public final List<UserData> page;

    public UserListTask(UserListFragment fragment, List<UserData> page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        ArrayList<UserData> users = UserListFragment.getUsers(fragment);
        ArrayList<UserData> selected = UserListFragment.getSelectedUsers(fragment);
        synchronized (users) {
            // Every trailing null is removed, for example [a, b, null, null] becomes [a, b].
            while (!users.isEmpty() && users.get(users.size() - 1) == null) {
                users.remove(users.size() - 1);
            }
            for (UserData user : page) {
                if (user != null && !users.contains(user)) {
                    // A null selected list leaves every added user unselected.
                    user.setSelected(selected != null && selected.contains(user));
                    users.add(user);
                }
            }
        }
    }
}
