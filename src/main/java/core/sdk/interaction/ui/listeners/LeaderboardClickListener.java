package core.sdk.interaction.ui.listeners;

import android.view.View;

import com.cybenex.interactions.NewInteraction.activities.SurveyThankYouActivity;

/**
 * Loads the form's leaderboard (GET forms/{id}/leaderboard); the screen shows it once loaded.
 */
public class LeaderboardClickListener implements View.OnClickListener {
    public final SurveyThankYouActivity activity;

    public LeaderboardClickListener(SurveyThankYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewModel.loadLeaderboard();
    }
}
