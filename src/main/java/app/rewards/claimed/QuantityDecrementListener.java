/*
 * Lowers the fragment's claim quantity by one on click and shows the new value in the count view.
 */
package app.rewards.claimed;

import android.view.View;
import android.widget.TextView;

public class QuantityDecrementListener implements View.OnClickListener {

    private final ClaimedRewardFragment fragment;
    private final TextView countView;

    public QuantityDecrementListener(ClaimedRewardFragment fragment, TextView countView) {
        this.fragment = fragment;
        this.countView = countView;
    }

    @Override
    public void onClick(View v) {
        // This listener never takes the quantity below one. At one, the click does nothing.
        if (fragment.getClaimQuantity() > 1) {
            fragment.decrementClaimQuantity();
            countView.setText(String.valueOf(fragment.getClaimQuantity()));
        }
    }
}
