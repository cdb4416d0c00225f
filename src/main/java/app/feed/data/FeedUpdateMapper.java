/*
 * Raw RxJava map step that casts each item to BaseModel, hands it to the presenter's
 * checkTranslation and emits the same object unchanged.
 */
package app.feed.data;

import com.cybenex.base.BaseModel;

import io.reactivex.functions.Function;

public final class FeedUpdateMapper implements Function {

    private final SocialFeedItemPresenter presenter;

    public FeedUpdateMapper(SocialFeedItemPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object input) throws Exception {
        // Any other input type throws ClassCastException at this cast.
        BaseModel result = (BaseModel) input;
        this.presenter.checkTranslation(result);

        return result;
    }
}
