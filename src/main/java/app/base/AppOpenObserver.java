/*
 * Watches the posting of an app-open activity: it keeps the subscription handle from onSubscribe,
 * logs how many tracker entries came back, and disposes that handle when the stream ends with
 * completion or an error.
 */
package app.base;

import com.cybenex.appactivitytrackor.models.ActivityTracker;
import com.cybenex.base.LifeCycleObserver;
import com.cybenex.util.Utilities;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Receives the result of posting the "app-open" activity when the app comes to the foreground.
 */
public class AppOpenObserver implements Observer<List<ActivityTracker>> {
    public final LifeCycleObserver lifeCycleObserver;
    public Disposable disposable;

    public AppOpenObserver(LifeCycleObserver lifeCycleObserver) {
        this.lifeCycleObserver = lifeCycleObserver;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.disposable = d;
    }

    @Override
    public void onNext(List<ActivityTracker> activityTrackers) {
        // A null list is logged as 0 rather than throwing.
        Utilities.e("SampleLifecycle", "AppOpen tracked: " + (activityTrackers == null ? 0 : activityTrackers.size()));
    }

    @Override
    public void onError(Throwable e) {
        Utilities.Log(e);
        dispose();
    }

    @Override
    public void onComplete() {
        dispose();
    }

    public final void dispose() {
        // The null check covers a stream ending before onSubscribe ran, and the isDisposed check
        // makes repeated calls harmless.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
