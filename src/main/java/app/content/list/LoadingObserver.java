/*
 * Passes each non-null load state to the fragment's dispatchLoadState; nulls are skipped, and
 * exceptions thrown while dispatching go to logError.
 */
package app.content.list;

import androidx.lifecycle.Observer;

import app.api.LoadState;

/**
 * Shows the content list's loaders as its view model reports them.
 */
public class LoadingObserver implements Observer<LoadState> {

    public final ContentListFragment fragment;

    public LoadingObserver(ContentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(LoadState loadState) {
        try {
            if (loadState != null) {
                ContentListFragment.dispatchLoadState(fragment, loadState);
            }
        } catch (Exception e) {
            ContentListFragment.logError(fragment, e);
        }
    }
}
