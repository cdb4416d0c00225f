/*
 * Reports that a delete request has finished by posting COMPLETED_DELETE_FEED to the presenter's
 * action stream whenever the RxJava chain runs this Action.
 */
package app.feed.data;

import io.reactivex.functions.Action;

public class DeleteCompletedAction implements Action {

    public final SocialFeedItemPresenter presenter;

    public DeleteCompletedAction(SocialFeedItemPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() throws Exception {
        presenter.actionLiveData.postValue(SocialFeedItemPresenter.FeedAction.COMPLETED_DELETE_FEED);
    }
}
