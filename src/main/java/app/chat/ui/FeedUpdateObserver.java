package app.chat.ui;

import f.a.b.b_2;
import f.a.c_2;

public class FeedUpdateObserver implements c_2 {
    public final FeedUpdateTask this$1;
    public final int[] val$position;

    public FeedUpdateObserver(FeedUpdateTask feedUpdateTask, int[] iArr) {
        this.this$1 = feedUpdateTask;
        this.val$position = iArr;
    }

    @Override
    public void onSubscribe(b_2 d) {
    }

    @Override
    public void onComplete() {
        FeedFragment.getFeedAdapter(this.this$1.this$0).notifyItemChanged(this.val$position[0]);
    }

    @Override
    public void onError(Throwable e) {
    }
}
