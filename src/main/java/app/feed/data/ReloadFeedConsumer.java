/*
 * Fires when a reload chain is subscribed and tells the presenter's view that reloading has
 * started, before any result arrives.
 */
package app.feed.data;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ReloadFeedConsumer implements Consumer<Disposable> {

    public final SocialFeedItemPresenter presenter;

    public ReloadFeedConsumer(SocialFeedItemPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Disposable disposable) throws Exception {
        SocialFeedItemPresenter.getView(presenter).onReloadStarted();
    }
}
