package app.interaction.list;

import androidx.lifecycle.Observer;

/**
 * Shows the error when the chosen interaction failed to load.
 */
public class ListErrorObserver implements Observer<Throwable> {
    public final InteractionListFragment fragment;

    public ListErrorObserver(InteractionListFragment fragment) {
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
