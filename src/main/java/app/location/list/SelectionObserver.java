/*
 * Passes each non-null LoadState to the fragment's handleLoadingState and logs any exception that
 * handling throws, so the exception does not escape the observer.
 */
package app.location.list;

import androidx.lifecycle.Observer;

import app.api.LoadState;

/**
 * Shows the locations' loading state.
 */
public class SelectionObserver implements Observer<LoadState> {
    public final LocationListFragment fragment;

    public SelectionObserver(LocationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(LoadState state) {
        try {
            if (state != null) {
                fragment.handleLoadingState(state);
            }
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
