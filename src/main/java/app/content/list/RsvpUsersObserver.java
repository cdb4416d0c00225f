package app.content.list;

import androidx.lifecycle.Observer;

/**
 * An attendees tab could not load its list: the refresh indicator stops and the error shows.
 */
public class RsvpUsersObserver implements Observer<Throwable> {

    private final RsvpUsersFragment fragment;

    public RsvpUsersObserver(RsvpUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        try {
            if (fragment.mSwipeRefreshLayout != null) {
                fragment.mSwipeRefreshLayout.setRefreshing(false);
            }
            fragment.handleError(throwable);
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
