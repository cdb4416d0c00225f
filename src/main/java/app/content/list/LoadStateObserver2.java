/*
 * Forwards each load state change of the comment screen to CommentFragment.dispatchLoadState and
 * reports any exception from that call through reportLoadError instead of letting it escape the
 * observer.
 */
package app.content.list;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.api.LoadState;

public class LoadStateObserver2 implements Observer<LoadState> {

    private final CommentFragment fragment;

    public LoadStateObserver2(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable LoadState loadState) {
        try {
            // Toggles the loader based on the load state
            CommentFragment.dispatchLoadState(fragment, loadState);
        } catch (Exception e) {
            CommentFragment.reportLoadError(fragment, e);
        }
    }
}
