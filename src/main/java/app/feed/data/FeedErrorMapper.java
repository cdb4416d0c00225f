/*
 * Maps a failure in the feed chain to a value. A new BaseModel is built, the throwable is wrapped
 * as a toast-type CodedThrowable and posted to the presenter's error stream, and that BaseModel is
 * returned for downstream to receive in place of the error.
 */
package app.feed.data;

import com.cybenex.base.BaseModel;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import app.error.CodedThrowable;
import app.error.ErrorType;

import io.reactivex.functions.Function;

public class FeedErrorMapper implements Function<Throwable, BaseModel<SocialFeedDataModel>> {

    public final SocialFeedItemPresenter presenter;

    public FeedErrorMapper(SocialFeedItemPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public BaseModel<SocialFeedDataModel> apply(Throwable throwable) throws Exception {
        BaseModel<SocialFeedDataModel> result = new BaseModel<>();
        CodedThrowable codedThrowable = new CodedThrowable(throwable, ErrorType.ERROR_TOAST);
        presenter.errorLiveData.postValue(codedThrowable);

        return result;
    }
}
