/*
 * Passes each non-null load state of an attendees tab to the fragment's handleLoadState and logs
 * any exception through the fragment.
 */
package app.content.list;

import androidx.lifecycle.Observer;

import app.api.LoadState;

/**
 * Shows an attendees tab's loader while its page loads.
 */
public class RsvpListObserver implements Observer<LoadState> {

    private final RsvpUsersFragment fragment;

    public RsvpListObserver(RsvpUsersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(LoadState loadState) {
        try {
            // Null states are dropped rather than passed on.
            if (loadState != null) {
                fragment.handleLoadState(loadState);
            }
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
