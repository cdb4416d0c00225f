package core.sdk.interaction.ui.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.StringIds;

import com.cybenex.interactions.NewInteraction.activities.SurveyThankYouActivity;

/**
 * Told ("reward_redeemed_action") when a reward was redeemed elsewhere: the submission's reward is marked
 * redeemed, and the screen no longer offers to open it.
 */
public class RewardRedeemedReceiver extends BroadcastReceiver {
    public final SurveyThankYouActivity activity;

    public RewardRedeemedReceiver(SurveyThankYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.viewModel.markRedeemed(intent.getIntExtra("extra_claim_id", 0))) {
            activity.canOpenReward = false;
            activity.rewardClaimed = true;
            activity.btnNext.setText(activity.getString(StringIds.done));
            activity.tvMessage.setVisibility(View.VISIBLE);
            activity.tvMessage.setText(StringIds.msg_survey_tango_claim_success);
        }
    }
}
