/*
 * Applies each list of claims from the view model to the fragment. A non-empty result hides the
 * footer. It replaces the list when on page zero or refreshing, and otherwise appends. It
 * re-enables pull-to-refresh, and shows the footer again if the view model reports more pages.
 */
package app.rewards.claimed;

import androidx.lifecycle.Observer;

import com.cybenex.rewards.new_models.RewardClaim;

import java.util.ArrayList;

public class ClaimsObserver implements Observer<ArrayList<RewardClaim>> {

    private final ClaimedRewardsFragment fragment;

    public ClaimsObserver(ClaimedRewardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(ArrayList<RewardClaim> claims) {
        try {
            // A null or empty result changes nothing, so the refresh spinner is not stopped on
            // this path.
            if (claims != null && !claims.isEmpty()) {
                fragment.getAdapter().hideFooter();
                if (fragment.getSwipeLayout().isRefreshing() || fragment.getPageOffset() == 0) {
                    fragment.getSwipeLayout().setRefreshing(false);
                    fragment.getClaims().clear();
                }
                fragment.getSwipeLayout().setEnabled(true);
                fragment.getSwipeLayout().setActivated(true);
                fragment.getClaims().addAll(claims);
                fragment.getAdapter().notifyDataSetChanged();
                if (fragment.getModel().hasMore()) {
                    fragment.getAdapter().showFooter();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
