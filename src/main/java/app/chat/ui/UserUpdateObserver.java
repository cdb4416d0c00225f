/*
 * Swaps a changed user into the fragment's full list and its search results, then redraws both
 * adapters. Matching uses equals, so the new object replaces every entry equal to it.
 */
package app.chat.ui;

import androidx.lifecycle.Observer;

import com.cybenex.base.model.UserData;

import java.util.ArrayList;

/**
 * A user changed: the entries of the people list and of the search results that are the user show it.
 */
public class UserUpdateObserver implements Observer<UserData> {
    public final UserListFragment fragment;

    public UserUpdateObserver(UserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(UserData user) {
        // A null update is ignored.
        if (user == null) {
            return;
        }
        try {
            replace(UserListFragment.getUsers(fragment), user);
            replace(UserListFragment.getSearchResults(fragment), user);
            UserListFragment.getListAdapter(fragment).notifyDataSetChanged();
            UserListFragment.getSearchAdapter(fragment).notifyDataSetChanged();
        } catch (Exception e) {
            UserListFragment.logError(fragment, e);
        }
    }

    public static void replace(ArrayList<UserData> users, UserData user) {
        for (int i = 0; i < users.size(); i++) {
            if (user.equals(users.get(i))) {
                // The new object takes over the old entry's selected flag, so a refresh keeps a
                // pick already made in the list.
                user.setSelected(users.get(i).isSelected());
                users.set(i, user);
            }
        }
    }
}
