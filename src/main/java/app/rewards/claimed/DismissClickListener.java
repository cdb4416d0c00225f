/*
 * Closes the given dialog when its view is clicked, without sending any claim request.
 */
package app.rewards.claimed;

import android.app.Dialog;
import android.view.View;

public class DismissClickListener implements View.OnClickListener {

    private final ClaimedRewardFragment fragment;
    private final Dialog dialog;

    public DismissClickListener(ClaimedRewardFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
