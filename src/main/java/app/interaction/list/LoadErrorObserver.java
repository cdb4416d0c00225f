/*
 * On each non-null failure, hides the fragment's loader first and then passes the throwable to
 * handleError; a null value does nothing.
 */
package app.interaction.list;

import androidx.lifecycle.Observer;

/**
 * Shows the error when viewModel.getFailures(): the interactions failed to load.
 */
public class LoadErrorObserver implements Observer<Throwable> {
    public final InteractionListFragment fragment;

    public LoadErrorObserver(InteractionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Throwable throwable) {
        if (throwable != null) {
            fragment.hideLoader();
            fragment.handleError(throwable);
        }
    }
}
