package core.sdk.interaction.ui.listeners;

import android.os.Bundle;

import app.ui.callback.DialogActionListener;

import com.cybenex.dashboard.activities.AppContentActivity;
import com.cybenex.interactions.NewInteraction.activities.SurveyThankYouActivity;
import com.cybenex.rewards.new_models.RewardClaim;

/**
 * The answer to "redeem the reward now?" on leaving the thank-you screen: redeem opens the gift card
 * (AppContentActivity TANGO_REWARD, request 103); later leaves the screen.
 */
public class RewardClaimDialogListener implements DialogActionListener {
    public static final int TANGO_REQUEST_CODE = 103;
    public final SurveyThankYouActivity activity;

    public RewardClaimDialogListener(SurveyThankYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        RewardClaim claim = activity.viewModel.getSubmissionResponse().getReward().getRewardClaim();
        Bundle bundle = new Bundle();
        bundle.putString("extra_url", claim.getRedeemUrl());
        bundle.putInt("extra_id", claim.getId());
        AppContentActivity.launch(activity, AppContentActivity.ContentType.TANGO_REWARD, bundle, TANGO_REQUEST_CODE);
    }

    @Override
    public void onCancel() {
        activity.rewardClaimed = true;
        activity.finish();
    }
}
