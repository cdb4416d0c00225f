/*
 * Switches the fragment's circular loader on and off as the load state changes.
 */
package app.content.list;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.api.LoadState;

/**
 * Shows the loading dialog while a comment is being deleted.
 */
public class CommentDeleteObserver implements Observer<LoadState> {

    private final CommentFragment fragment;

    public CommentDeleteObserver(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable LoadState loadState) {
        // Only the two circular states act; any other state, or null, leaves the loader as it is.
        if (loadState == LoadState.CIRCULAR_LOADING) {
            fragment.showCircularLoader();
        } else if (loadState == LoadState.CIRCULAR_LOADING_COMPLETED) {
            fragment.hideCircularLoader();
        }
    }
}
