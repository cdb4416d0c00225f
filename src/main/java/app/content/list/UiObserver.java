package app.content.list;

import androidx.lifecycle.Observer;

import app.api.LoadState;

/**
 * Shows the content detail's loader while its item loads, and the circular loader while an action (flag, RSVP,
 * share) runs.
 */
public class UiObserver implements Observer<LoadState> {

    private final ContentDetailFragment fragment;

    public UiObserver(ContentDetailFragment fragment) {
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
