/*
 * Handles the response to a flag update on a feed item. Each emitted value first posts
 * UPDATE_FLAG_DATA_FEED to the presenter's action stream, then passes the response to the view's
 * onFlagUpdated only when the response and its data are non-null. Errors are only logged.
 */
package app.feed.data;

import com.cybenex.base.BaseModel;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;
import com.cybenex.util.Utilities;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FeedFlagUpdateSubscriber implements Observer<BaseModel<SocialFeedDataModel>> {

    public final SocialFeedItemPresenter presenter;

    public FeedFlagUpdateSubscriber(SocialFeedItemPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(BaseModel<SocialFeedDataModel> value) {
        // Posted ahead of the null check, so the action stream is notified even for a null or
        // data-less response.
        presenter.actionLiveData.postValue(SocialFeedItemPresenter.FeedAction.UPDATE_FLAG_DATA_FEED);
        if (value != null && value.getData() != null) {
            SocialFeedItemPresenter.getView(presenter).onFlagUpdated(value);
        }
    }

    @Override
    public void onError(Throwable e) {
        Utilities.Log(e);
    }

    @Override
    public void onComplete() {

    }
}
