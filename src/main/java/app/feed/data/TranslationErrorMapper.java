/*
 * Maps a translation failure to a value. The throwable is wrapped as a toast-type CodedThrowable
 * and posted to the presenter's error stream, and null is returned in place of a BaseModel.
 */
package app.feed.data;

import com.cybenex.base.BaseModel;
import com.cybenex.socialfeed.models.Translation;

import app.error.CodedThrowable;
import app.error.ErrorType;

import io.reactivex.functions.Function;

public class TranslationErrorMapper implements Function<Throwable, BaseModel<Translation>> {

    public final SocialFeedItemPresenter presenter;

    public TranslationErrorMapper(SocialFeedItemPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public BaseModel<Translation> apply(Throwable throwable) throws Exception {
        CodedThrowable codedThrowable = new CodedThrowable(throwable, ErrorType.ERROR_TOAST);
        presenter.errorLiveData.postValue(codedThrowable);

        return null;
    }
}
