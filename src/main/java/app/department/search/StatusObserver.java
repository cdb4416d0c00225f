/*
 * Passes each non-null load state to the submission list fragment's static applier.
 */
package app.department.search;

import androidx.lifecycle.Observer;

import app.api.LoadState;

/**
 * Shows the submissions screen's loading state.
 */
public class StatusObserver implements Observer<LoadState> {
    public final SubmissionListFragment fragment;

    public StatusObserver(SubmissionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(LoadState loadState) {
        // Any exception the applier throws is handed to the fragment's error logger, so it never
        // escapes the observer callback.
        try {
            if (loadState != null) {
                SubmissionListFragment.applyLoadState(fragment, loadState);
            }
        } catch (Exception e) {
            SubmissionListFragment.logStatusError(fragment, e);
        }
    }
}
