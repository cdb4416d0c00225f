/*
 * Confirms a claim from a DialogInterface button by sending a ClaimRewardRequest for the held
 * reward through the fragment's broadcast manager, then dismissing the dialog.
 */
package app.rewards.claimed;

import android.content.DialogInterface;

import com.cybenex.rewards.new_models.ClaimRewardRequest;
import com.cybenex.rewards.new_models.Reward;

import app.rewards.viewmodels.ClaimRewardViewModel;

public class ClaimConfirmDialogListener implements DialogInterface.OnClickListener {

    private final ClaimedRewardFragment fragment;
    private final Reward reward;

    public ClaimConfirmDialogListener(ClaimedRewardFragment fragment, Reward reward) {
        this.fragment = fragment;
        this.reward = reward;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClaimRewardRequest request = new ClaimRewardRequest();
        request.setRewardId(reward.getId());
        // The quantity here is always one, whatever quantity the fragment may hold.
        request.setQuantity(1);
        fragment.getBroadcastManager().claim(request);
        dialog.dismiss();
    }
}
