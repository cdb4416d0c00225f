/*
 * Reactive completion observer that redraws the location list after a search-related Completable
 * finishes.
 */
package app.department.search;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public class RefreshObserver implements CompletableObserver {

    public final LocationSearchFragment fragment;

    public RefreshObserver(LocationSearchFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onComplete() {

        // Runs only on success, and on whatever thread the Completable signals on.
        fragment.getLocationAdapter().notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        // A failure leaves the list untouched and is only logged.
        fragment.logSearchError(e);
    }
}
