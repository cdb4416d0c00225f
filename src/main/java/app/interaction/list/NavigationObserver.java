/*
 * Forwards each non-null interaction posted to the view model's navigation LiveData, which
 * InteractionListViewModel.openInteraction sets, to fragment.openInteraction; null is ignored.
 */
package app.interaction.list;

import androidx.lifecycle.Observer;

import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;

/**
 * Opens the interaction the view model hands over.
 */
public class NavigationObserver implements Observer<InteractionDetailsModel> {
    public final InteractionListFragment fragment;

    public NavigationObserver(InteractionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(InteractionDetailsModel interaction) {
        if (interaction != null) {
            fragment.openInteraction(interaction);
        }
    }
}
