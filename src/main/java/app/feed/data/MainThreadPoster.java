/*
 * On subscription, posts a MainThreadRunnable to the main looper so the view's progress indicator
 * is shown on the UI thread, whatever thread the subscription happens on.
 */
package app.feed.data;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class MainThreadPoster implements Consumer<Disposable> {

    public final SocialFeedItemPresenter presenter;

    public MainThreadPoster(SocialFeedItemPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Disposable disposable) throws Exception {
        // The post is asynchronous, so showProgress runs after accept has returned.
        new Handler(Looper.getMainLooper()).post(new MainThreadRunnable(this));
    }
}
