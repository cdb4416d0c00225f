/*
 * Loads the next page of claims when the base endless-scroll listener calls onLoadMore. It loads
 * only once the fragment has loaded and the model reports more. The offset is the number of claims
 * already shown, so with 20 shown it calls loadPage(20). Returns true when a load started. Any
 * exception is logged and counts as no load.
 */
package app.rewards.claimed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.EndlessScrollListener;

/**
 * Loads the next page of claims, from the number already shown, while the server has more.
 */
public class ClaimsScrollListener extends EndlessScrollListener {

    public final ClaimedRewardsFragment fragment;

    public ClaimsScrollListener(ClaimedRewardsFragment fragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = fragment;
    }

    @Override
    public boolean onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
        try {
            if (fragment.isLoaded() && fragment.getModel().hasMore()) {
                // The offset is stored on the fragment as well as passed to loadPage.
                fragment.pageOffset = fragment.getClaims().size();
                fragment.getModel().loadPage(fragment.pageOffset);
                return true;
            }
        } catch (Exception e) {
            fragment.logError(e);
        }
        return false;
    }
}
