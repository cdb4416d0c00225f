package app.rewards.claimed;

import android.view.View;
import android.widget.TextView;

/**
 * Raises the claim quantity by one and shows the new value in the counter.
 */
public class QuantityIncrementListener implements View.OnClickListener {

    private final ClaimedRewardFragment fragment;
    private final TextView countView;

    public QuantityIncrementListener(ClaimedRewardFragment fragment, TextView countView) {
        this.fragment = fragment;
        this.countView = countView;
    }

    @Override
    public void onClick(View v) {
        // Check to see if this reward does not have a claim limit
        if (!fragment.hasNoClaimLimitOf()) {
            // Check if the user has hit their claim limit
            if (fragment.getClaimQuantity() < fragment.getMaxClaimQuantity()) {
                // At the limit the click is ignored: the quantity stops at getMaxClaimQuantity and
                // the counter text stays unchanged.
                fragment.incrementClaimQuantity();
                countView.setText(String.valueOf(fragment.getClaimQuantity()));
            }
        } else {
            // This reward has no claim limit, so allow as many as the user wants
            fragment.incrementClaimQuantity();
            countView.setText(String.valueOf(fragment.getClaimQuantity()));
        }
    }
}
