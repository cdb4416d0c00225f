package app.chat.ui;

import androidx.lifecycle.Observer;

import com.cybenex.base.BaseModel;
import com.cybenex.socialfeed.models.Translation;

/**
 * The post's translation came through the view model: the detail shows it.
 */
public class TranslationStateObserver implements Observer<Translation> {

    public final SocialFeedFragment fragment;

    public TranslationStateObserver(SocialFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Translation translation) {
        BaseModel<Translation> model = new BaseModel<>();
        model.setData(translation);
        fragment.onTranslationResult(model);
    }
}
