/*
 * Receives the outcome of an RxJava Completable for a LocationSearchFragment. Only failures are
 * acted on: the error goes to the fragment's location-error logging, and completion and
 * subscription are ignored.
 */
package app.department.search;

import io.reactivex.disposables.Disposable;
import io.reactivex.CompletableObserver;

public class CompletableErrorObserver implements CompletableObserver {

    public final LocationSearchFragment locationSearchFragment;

    public CompletableErrorObserver(LocationSearchFragment locationSearchFragment) {
        this.locationSearchFragment = locationSearchFragment;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable error) {
        LocationSearchFragment.logLocationError(locationSearchFragment, error);
    }

    /**
     * The Disposable is not kept, so this observer cannot cancel its subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }
}
