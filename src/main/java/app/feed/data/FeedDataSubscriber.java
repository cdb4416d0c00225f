/*
 * Delivers a loaded feed item to the presenter's view and picks between a data callback and a
 * no-data callback. The shouldRefresh flag fixed at construction is passed unchanged to either
 * callback, and position always comes from the presenter at the time of emission.
 */
package app.feed.data;

import com.cybenex.base.BaseModel;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FeedDataSubscriber implements Observer<BaseModel<SocialFeedDataModel>> {

    public final SocialFeedItemPresenter presenter;
    public final boolean shouldRefresh;

    public FeedDataSubscriber(SocialFeedItemPresenter presenter, boolean shouldRefresh) {
        this.presenter = presenter;
        this.shouldRefresh = shouldRefresh;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(BaseModel<SocialFeedDataModel> value) {
        // With data, the view also gets the id of the presenter's current model, read through
        // getModel; without data it gets only the response, the flag and the position.
        if (value.getData() != null) {
            SocialFeedItemPresenter.getView(presenter).onFeedLoaded(value, shouldRefresh,
                    SocialFeedItemPresenter.getModel(presenter).getId(), SocialFeedItemPresenter.getPosition(presenter));
        } else {
            SocialFeedItemPresenter.getView(presenter).onFeedLoadedWithoutData(value, shouldRefresh,
                    SocialFeedItemPresenter.getPosition(presenter));
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
