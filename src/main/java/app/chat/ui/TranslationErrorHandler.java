package app.chat.ui;

import com.cybenex.base.BaseModel;
import com.cybenex.socialfeed.models.Translation;

import io.reactivex.functions.Function;

/**
 * A failed translation comes on as an answer without data, with the error's message.
 */
public class TranslationErrorHandler implements Function<Throwable, BaseModel<Translation>> {

    public final SocialFeedFragment fragment;

    public TranslationErrorHandler(SocialFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public BaseModel<Translation> apply(Throwable throwable) {
        BaseModel<Translation> model = new BaseModel<>();
        model.errorMessage = throwable.getMessage();
        return model;
    }
}
