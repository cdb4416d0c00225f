/*
 * Maps the view model's load state onto the fragment's loading indicator. LOADING shows it only
 * when no claims are loaded yet and no swipe refresh is running, and LOADING_COMPLETED hides it.
 */
package app.rewards.claimed;

import androidx.lifecycle.Observer;

import app.api.LoadState;

public class LoadStateObserver implements Observer<LoadState> {

    private final ClaimedRewardsFragment fragment;

    public LoadStateObserver(ClaimedRewardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(LoadState loadState) {
        try {
            // A null state, and any value other than the two handled cases, is ignored.
            if (loadState != null) {
                switch (loadState) {
                    case LOADING:
                        if (fragment.getSwipeLayout() != null) {
                            if (!fragment.getSwipeLayout().isRefreshing() && !fragment.isLoaded()) {
                                fragment.requestData();
                            }
                        } else if (!fragment.isLoaded()) {
                            fragment.requestLoad();
                        }

                        break;
                    case LOADING_COMPLETED:
                        fragment.onLoadCompleted();
                        break;
                }
            }
        } catch (Exception e) {
            fragment.logError(e);
        }
    }
}
