/*
 * Passes each non-null loading event to the fragment's handleLoadEvent; any exception thrown there
 * is caught and logged through fragment.Log, so it does not escape the LiveData dispatch.
 */
package app.interaction.list;

import androidx.lifecycle.Observer;

import app.api.LoadingEvent;

/**
 * Shows the loader while a page of interactions loads.
 */
public class LoadingObserver implements Observer<LoadingEvent> {
    public final InteractionListFragment fragment;

    public LoadingObserver(InteractionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(LoadingEvent event) {
        try {
            if (event != null) {
                fragment.handleLoadEvent(event);
            }
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
