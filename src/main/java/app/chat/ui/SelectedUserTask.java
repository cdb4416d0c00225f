package app.chat.ui;

import com.cybenex.base.model.UserData;

import java.util.ArrayList;

import io.reactivex.functions.Action;

/**
 * A user was picked or dropped in the search results: the same user in the people list shows the same choice.
 */
public class SelectedUserTask implements Action {
    public final UserListFragment fragment;
    public final UserData user;

    public SelectedUserTask(UserListFragment fragment, UserData user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        markSelection(UserListFragment.getUsers(fragment), UserListFragment.getSelectedUsers(fragment), user);
    }

    /** Marks each entry of the list that is the user as picked when the picked users hold it. */
    public static void markSelection(ArrayList<UserData> users, ArrayList<UserData> selected, UserData user) {
        if (users == null || user == null) {
            return;
        }
        boolean isSelected = selected != null && selected.contains(user);
        synchronized (users) {
            for (UserData each : users) {
                if (user.equals(each)) {
                    each.setSelected(isSelected);
                }
            }
        }
    }
}
