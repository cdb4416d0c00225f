/*
 * Reacts to each error from the view model. It disables pull-to-refresh, passes the error to the
 * fragment's handleError, and hides the footer when claims are already shown. Failures inside go
 * to logErrorSecondary.
 */
package app.rewards.claimed;

import androidx.lifecycle.Observer;

public class ErrorObserver implements Observer<Throwable> {

    private final ClaimedRewardsFragment fragment;

    public ErrorObserver(ClaimedRewardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Throwable throwable) {
        try {
            fragment.getSwipeLayout().setEnabled(false);
            fragment.getSwipeLayout().setActivated(false);
            fragment.handleError(throwable);
            if (fragment.getAdapter() != null && fragment.isLoaded()) {
                fragment.getAdapter().hideFooter();
            }
        } catch (Exception e) {
            fragment.logErrorSecondary(e);
        }
    }
}
