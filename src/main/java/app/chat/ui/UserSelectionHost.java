package app.chat.ui;

import com.cybenex.base.model.UserData;

/**
 * A screen whose people search lets the user pick people (see {@link UserListFragment}).
 */
public interface UserSelectionHost {

    /** A row of the search results was tapped. */
    interface Callback {
        void onUserClicked(int position, UserData user);
    }
}
