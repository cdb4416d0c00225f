/*
 * Reactive completion observer that redraws the search fragment's search adapter once a
 * Completable finishes, so rows reflect whatever the completed work changed.
 */
package app.department.search;

import com.cybenex.util.Utilities;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public class AdapterRefreshObserver implements CompletableObserver {

    public final LocationSearchFragment fragment;

    public AdapterRefreshObserver(LocationSearchFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onComplete() {
        // Runs only on success, and runs on whatever thread the Completable signals on, so that
        // must be one allowed to touch views.
        fragment.getSearchAdapter().notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        // A failure is only logged; the adapter is left as it was.
        Utilities.Log(e);
    }
}
