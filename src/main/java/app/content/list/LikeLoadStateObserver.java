package app.content.list;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.api.LoadState;

/**
 * Shows or hides the loader of the likes screen with the load state.
 */
public class LikeLoadStateObserver implements Observer<LoadState> {

    private final LikeFragment fragment;

    public LikeLoadStateObserver(LikeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable LoadState loadState) {
        try {
            LikeFragment.dispatchLoadState(fragment, loadState);
        } catch (Exception e) {
            LikeFragment.reportLoadError(fragment, e);
        }
    }
}
