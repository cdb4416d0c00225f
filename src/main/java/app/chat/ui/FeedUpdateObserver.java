/*
 * Completion callback that redraws one row of a FeedFragment's adapter, at the index in
 * position[0], when the Completable finishes; errors are ignored. The index is read at completion
 * time, so whatever last wrote position[0] decides which row refreshes.
 */
package app.chat.ui;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public class FeedUpdateObserver implements CompletableObserver {
    public final FeedUpdateTask updateTask;
    public final int[] position;

    public FeedUpdateObserver(FeedUpdateTask feedUpdateTask, int[] position) {
        this.updateTask = feedUpdateTask;
        this.position = position;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
        FeedFragment.getFeedAdapter(this.updateTask.fragment).notifyItemChanged(this.position[0]);
    }

    @Override
    public void onError(Throwable e) {
    }
}
