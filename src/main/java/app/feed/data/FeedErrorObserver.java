package app.feed.data;

import androidx.lifecycle.Observer;

/**
 * Hands the errors of the post's actions to its view.
 */
public class FeedErrorObserver implements Observer<Throwable> {

    public final SocialFeedItemPresenter presenter;

    public FeedErrorObserver(SocialFeedItemPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChanged(Throwable throwable) {
        if (throwable != null) {
            SocialFeedItemPresenter.getView(presenter).showError(throwable);
        }
    }
}
