/*
 * Action whose run does nothing; it stores a presenter that its own code never reads.
 */
package app.feed.data;

import io.reactivex.functions.Action;

public class NoOpCompleteAction implements Action {

    public final SocialFeedItemPresenter presenter;

    public NoOpCompleteAction(SocialFeedItemPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() throws Exception {
    }
}
