package app.content.list;

import androidx.lifecycle.Observer;

/**
 * Shows the content list's errors as the app does (an error before any item: the empty view).
 */
public class ErrorObserver implements Observer<Throwable> {

    public final ContentListFragment fragment;

    public ErrorObserver(ContentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        if (fragment.swipeLayout != null) {
            fragment.swipeLayout.setRefreshing(false);
        }
        if (fragment.scrollListener != null) {
            fragment.scrollListener.setLoaded();
        }
        fragment.handleError(throwable);
    }
}
