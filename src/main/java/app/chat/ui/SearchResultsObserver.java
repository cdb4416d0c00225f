package app.chat.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import app.StringIds;
import app.error.ErrorType;
import app.error.SearchUserException;

import com.cybenex.base.model.UserData;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the people search came: the first page replaces the results, later pages add to them; the people
 * already picked show as picked. No one found shows the app's empty view.
 */
public class SearchResultsObserver implements Observer<List<UserData>> {
    public final UserListFragment fragment;

    public SearchResultsObserver(UserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(List<UserData> page) {
        try {
            ArrayList<UserData> results = UserListFragment.getSearchResults(fragment);
            ArrayList<UserData> selected = UserListFragment.getSelectedUsers(fragment);
            if (UserListFragment.getSearchPageOffset(fragment) == 0) {
                results.clear();
            }
            UserListFragment.getSearchAdapter(fragment).removeLoadingItem();
            for (UserData user : page) {
                if (user != null && !results.contains(user)) {
                    user.setSelected(selected != null && selected.contains(user));
                    results.add(user);
                }
            }
            UserListFragment.getSearchAdapter(fragment).notifyDataSetChanged();
            if (results.isEmpty()) {
                UserListFragment.setNeedsReload(fragment, false);
                fragment.showErrorView(new SearchUserException(fragment.getString(StringIds.no_user_found), ErrorType.ERROR_VIEW));
            } else {
                UserListFragment.dismissEmptyState(fragment);
                UserListFragment.getSearchRecyclerView(fragment).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            UserListFragment.logError(fragment, e);
        }
    }
}
