package app.chat.ui;

import com.cybenex.base.BaseModel;
import com.cybenex.socialfeed.models.Translation;

import io.reactivex.functions.Function;

/**
 * Lets a valid translation through; an answer with errors becomes an error.
 */
public class TranslationMapper implements Function<BaseModel<Translation>, BaseModel<Translation>> {

    public final SocialFeedFragment fragment;

    public TranslationMapper(SocialFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public BaseModel<Translation> apply(BaseModel<Translation> model) throws Exception {
        return fragment.checkTranslationResult(model);
    }
}
