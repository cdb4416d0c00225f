package app.interaction.list;

import androidx.lifecycle.Observer;

/**
 * The interaction the user chose has loaded (GET forms/{id}): it is opened.
 */
public class RefreshObserver implements Observer<Boolean> {
    public final InteractionListFragment fragment;

    public RefreshObserver(InteractionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean loaded) {
        if (loaded != null && loaded) {
            fragment.onInteractionLoaded();
        }
    }
}
