/*
 * Forwards translation results to the presenter's view. Each emitted BaseModel goes to
 * onTranslationLoaded and an error goes to onTranslationError, while subscription and completion
 * do nothing.
 */
package app.feed.data;

import com.cybenex.base.BaseModel;
import com.cybenex.socialfeed.models.Translation;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class TranslationSubscriber implements Observer<BaseModel<Translation>> {

    public final SocialFeedItemPresenter presenter;

    public TranslationSubscriber(SocialFeedItemPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(BaseModel<Translation> value) {
        // The value is passed on with no null or data check, unlike the delete and flag
        // subscribers.
        SocialFeedItemPresenter.getView(presenter).onTranslationLoaded(value);
    }

    @Override
    public void onError(Throwable e) {
        SocialFeedItemPresenter.getView(presenter).onTranslationError(e);
    }

    @Override
    public void onComplete() {

    }
}
