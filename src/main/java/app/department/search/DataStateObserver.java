/*
 * LiveData observer that passes each non-null load state of the location search to the fragment's
 * handleLoadingState.
 */
package app.department.search;

import androidx.lifecycle.Observer;

import app.api.LoadState;

/**
 * Shows the location search's loading state.
 */
public class DataStateObserver implements Observer<LoadState> {
    public final LocationSearchFragment fragment;

    public DataStateObserver(LocationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(LoadState state) {
        // Any exception thrown while updating the UI is logged through the fragment and never
        // leaves onChanged.
        try {
            if (state != null) {
                fragment.handleLoadingState(state);
            }
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
