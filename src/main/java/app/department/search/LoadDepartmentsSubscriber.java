/*
 * Completion observer for the background step: on success the fragment's lists and picks are
 * redrawn with refreshLists, and an error is only logged.
 */
package app.department.search;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * Shows the lists and the picks once the background step is done.
 */
public class LoadDepartmentsSubscriber implements CompletableObserver {
    public final DepartmentSearchFragment fragment;

    public LoadDepartmentsSubscriber(DepartmentSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
        fragment.refreshLists();
    }

    @Override
    public void onError(Throwable e) {
        fragment.Log(e);
    }
}
