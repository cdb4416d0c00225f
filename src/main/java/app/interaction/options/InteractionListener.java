package app.interaction.options;

import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;

/**
 * Opens what an interaction shows of its results: the user's own submissions or the summary.
 */
public interface InteractionListener {
    void openSurveyDetails(InteractionDetailsModel model);

    void openSummaryScreen(InteractionDetailsModel details);
}
