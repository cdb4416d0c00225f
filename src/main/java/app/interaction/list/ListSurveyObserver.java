/*
 * Forwards each non-null list from the view model's listSurveys to the fragment's
 * showInteractions; the view model posts the whole list so far, not just the newest page, and null
 * values are ignored.
 */
package app.interaction.list;

import androidx.lifecycle.Observer;

import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;

import java.util.ArrayList;

/**
 * Shows the interactions loaded so far.
 */
public class ListSurveyObserver implements Observer<ArrayList<InteractionDetailsModel>> {
    public final InteractionListFragment fragment;

    public ListSurveyObserver(InteractionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(ArrayList<InteractionDetailsModel> interactions) {
        if (interactions != null) {
            fragment.showInteractions(interactions);
        }
    }
}
