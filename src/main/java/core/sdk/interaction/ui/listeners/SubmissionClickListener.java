package core.sdk.interaction.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cybenex.interactions.NewInteraction.activities.InteractionActivity;
import com.cybenex.interactions.NewInteraction.activities.SurveyThankYouActivity;

/**
 * Opens the user's submissions: the thank-you screen closes and hands the choice back to the screen the interaction was
 * opened from, which shows it.
 */
public class SubmissionClickListener implements View.OnClickListener {
    public final SurveyThankYouActivity activity;

    public SubmissionClickListener(SurveyThankYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("survey_details", activity.viewModel.getInteraction());
        data.putExtra(InteractionActivity.EXTRA_OPEN_SCREEN, InteractionActivity.SCREEN_SUBMISSIONS);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
