/*
 * Completion observer that redraws the search results once their selection update has finished,
 * and logs any error instead.
 */
package app.chat.ui;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * Shows the search results again once their choices were updated.
 */
public class UserSelectionSubscriber implements CompletableObserver {
    public final UserListFragment fragment;

    public UserSelectionSubscriber(UserListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
        // Redraws every search row, since the changed choices may touch any of them.
        UserListFragment.getSearchAdapter(fragment).notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        UserListFragment.logError(fragment, e);
    }
}
