package app.chat.ui;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public class FeedUpdateObserver implements CompletableObserver {
    public final FeedUpdateTask this$1;
    public final int[] val$position;

    public FeedUpdateObserver(FeedUpdateTask feedUpdateTask, int[] iArr) {
        this.this$1 = feedUpdateTask;
        this.val$position = iArr;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
        FeedFragment.getFeedAdapter(this.this$1.this$0).notifyItemChanged(this.val$position[0]);
    }

    @Override
    public void onError(Throwable e) {
    }
}
