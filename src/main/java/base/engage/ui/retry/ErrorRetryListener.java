package base.engage.ui.retry;

import android.view.View;

import com.cybenex.dashboard.customviews.CustomErrorView;

/**
 * "Try again" on the feed's error row: asks the feed's listener to load again (container type 18, the error row).
 */
public class ErrorRetryListener implements View.OnClickListener {

    public final CustomErrorView errorView;

    public ErrorRetryListener(CustomErrorView errorView) {
        this.errorView = errorView;
    }

    @Override
    public void onClick(View v) {
        if (CustomErrorView.getOnUnifiedFeedItemClickListener(errorView) != null) {
            CustomErrorView.getOnUnifiedFeedItemClickListener(errorView).onItemClick(18, null, -1);
        }
    }
}
