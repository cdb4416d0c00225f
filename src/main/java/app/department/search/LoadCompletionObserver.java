/*
 * Reactive completion observer that asks the location search fragment to redraw its selected-items
 * view once a load completes.
 */
package app.department.search;

import com.cybenex.util.Utilities;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public class LoadCompletionObserver implements CompletableObserver {

    public final LocationSearchFragment fragment;

    public LoadCompletionObserver(LocationSearchFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onComplete() {
        // An exception from the redraw is printed and logged here, so it never reaches the
        // Completable's error path.
        try {
            fragment.refreshSelectedView();
        } catch (Exception e) {
            e.printStackTrace();
            Utilities.Log(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Load failures go to the fragment's own logging method.
        fragment.logRefreshError(e);
    }
}
