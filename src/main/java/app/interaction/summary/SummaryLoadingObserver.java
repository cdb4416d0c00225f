/*
 * Forwards each non-null LoadState from the summary view model to fragment.handleState, catching
 * any exception it throws and logging it through fragment.Log.
 */
package app.interaction.summary;

import androidx.lifecycle.Observer;

import app.api.LoadState;

/**
 * Shows the summary screen's loading state.
 */
public class SummaryLoadingObserver implements Observer<LoadState> {
    public final SummaryFragment fragment;

    public SummaryLoadingObserver(SummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(LoadState state) {
        try {
            if (state != null) {
                fragment.handleState(state);
            }
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
