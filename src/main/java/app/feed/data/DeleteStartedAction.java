/*
 * Runs as a Consumer of the subscription's Disposable, so it fires when the delete chain is
 * subscribed and posts START_DELETE_FEED to the presenter's action stream.
 */
package app.feed.data;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class DeleteStartedAction implements Consumer<Disposable> {

    public final SocialFeedItemPresenter presenter;

    public DeleteStartedAction(SocialFeedItemPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Disposable disposable) throws Exception {
        presenter.actionLiveData.postValue(SocialFeedItemPresenter.FeedAction.START_DELETE_FEED);
    }
}
