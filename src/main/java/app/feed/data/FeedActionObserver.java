/*
 * Relays each flag or delete action state of a feed post to the presenter's static dispatcher, and
 * logs any exception so it never escapes the LiveData callback.
 */
package app.feed.data;

import androidx.lifecycle.Observer;

import com.cybenex.util.Utilities;

/**
 * Shows and hides the post's loading while it is flagged or deleted.
 */
public class FeedActionObserver implements Observer<SocialFeedItemPresenter.FeedAction> {

    public final SocialFeedItemPresenter presenter;

    public FeedActionObserver(SocialFeedItemPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChanged(SocialFeedItemPresenter.FeedAction action) {
        try {
            SocialFeedItemPresenter.dispatchAction(presenter, action);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }
}
