package app.chat.ui;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * As the translation is requested, the detail shows "Translating…" (on the main thread).
 */
public class TranslationStartAction implements Consumer<Disposable> {

    public final SocialFeedFragment fragment;

    public TranslationStartAction(SocialFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Disposable disposable) {
        new Handler(Looper.getMainLooper()).post(fragment::refreshExpandableText);
    }
}
