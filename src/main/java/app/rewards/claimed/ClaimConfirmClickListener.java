/*
 * Handles the confirm button of a claim dialog. When the fragment's chosen quantity is above zero,
 * it builds a ClaimRewardRequest for the held reward and sends it through the fragment's broadcast
 * manager, then closes the dialog.
 */
package app.rewards.claimed;

import android.app.Dialog;
import android.view.View;

import com.cybenex.rewards.new_models.ClaimRewardRequest;
import com.cybenex.rewards.new_models.Reward;

import app.rewards.viewmodels.ClaimRewardViewModel;

public class ClaimConfirmClickListener implements View.OnClickListener {

    private final ClaimedRewardFragment fragment;
    private final Reward reward;
    private final Dialog dialog;

    public ClaimConfirmClickListener(ClaimedRewardFragment fragment, Reward reward, Dialog dialog) {
        this.fragment = fragment;
        this.reward = reward;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A quantity of zero or below sends nothing, but the dialog is still dismissed afterwards.
        if (fragment.getClaimQuantity() > 0) {
            ClaimRewardRequest request = new ClaimRewardRequest();
            request.setRewardId(reward.getId());
            request.setQuantity(fragment.getClaimQuantity());
            fragment.getBroadcastManagerOf().claim(request);
        }
        dialog.dismiss();
    }
}
