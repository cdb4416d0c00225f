/*
 * Receives the outcome of an RxJava Completable for a UserListFragment. When it completes, the
 * fragment's list adapter redraws every row. When it fails, the error goes to the fragment's
 * logger, and the list is left as it was.
 */
package app.chat.ui;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public class AdapterUpdateObserver implements CompletableObserver {
    public final UserListFragment fragment;

    public AdapterUpdateObserver(UserListFragment userListFragment) {
        this.fragment = userListFragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
        UserListFragment.getListAdapter(this.fragment).notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        UserListFragment.logError(this.fragment, e);
    }
}
