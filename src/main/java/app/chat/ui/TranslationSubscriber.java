package app.chat.ui;

import com.cybenex.base.BaseModel;
import com.cybenex.socialfeed.models.Translation;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Shows the translation that came, or gives the post's "see translation" up when none came.
 */
public class TranslationSubscriber implements Observer<BaseModel<Translation>> {

    public final SocialFeedFragment fragment;

    public TranslationSubscriber(SocialFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseModel<Translation> model) {
        if (model != null && model.getData() != null) {
            fragment.onTranslationResult(model);
        } else {
            fragment.onTranslationError(new Exception(model != null ? model.errorMessage : null));
        }
    }

    @Override
    public void onError(Throwable e) {
        fragment.onTranslationError(e);
    }

    @Override
    public void onComplete() {
    }
}
