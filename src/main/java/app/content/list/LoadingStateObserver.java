package app.content.list;

import androidx.lifecycle.Observer;

import app.api.LoadState;

/**
 * Shows the recognition detail's loader while the recognition loads, and the circular loader while an
 * action (the share link) runs.
 */
public class LoadingStateObserver implements Observer<LoadState> {
    private final RecognitionDetailFragment fragment;

    public LoadingStateObserver(RecognitionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(LoadState state) {
        if (state == null) {
            return;
        }
        try {
            RecognitionDetailFragment.accessHandleLoadingState(fragment, state);
        } catch (Exception e) {
            RecognitionDetailFragment.accessLogLoadingError(fragment, e);
        }
    }
}
