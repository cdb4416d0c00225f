/*
 * Raw RxJava map step that casts each item to BaseModel, hands it to the presenter's toFeedResult
 * and passes the same object downstream.
 */
package app.feed.data;

import com.cybenex.base.BaseModel;

import io.reactivex.functions.Function;

public final class FeedRefreshMapper implements Function {

    private final SocialFeedItemPresenter presenter;

    public FeedRefreshMapper(SocialFeedItemPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object input) throws Exception {
        // An input that is not a BaseModel fails here with ClassCastException.
        BaseModel result = (BaseModel) input;
        this.presenter.toFeedResult(result);

        return result;
    }
}
