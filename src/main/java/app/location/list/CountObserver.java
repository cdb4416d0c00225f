package app.location.list;

import androidx.lifecycle.Observer;

/**
 * The last page came: the list stops asking for more and the swipe indicator stops.
 */
public class CountObserver implements Observer<Boolean> {
    public final LocationListFragment fragment;

    public CountObserver(LocationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean lastPage) {
        if (lastPage != null && lastPage && fragment.mSwipeRefreshLayout != null) {
            fragment.mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
