/*
 * Action whose run does nothing; the presenter reference it stores is never read by the code
 * shown.
 */
package app.feed.data;

import io.reactivex.functions.Action;

public class NoOpAction implements Action {

    public final SocialFeedItemPresenter presenter;

    public NoOpAction(SocialFeedItemPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() throws Exception {
    }
}
