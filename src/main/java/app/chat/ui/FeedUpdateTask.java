package app.chat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Receives "action_comment_update" (a comment added or deleted on the comment screen) and patches the comment
 * count and comments of that item in the feed, then redraws it.
 */
public class FeedUpdateTask extends BroadcastReceiver {

    public final FeedFragment fragment;

    public FeedUpdateTask(FeedFragment feedFragment) {
        this.fragment = feedFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A one-element holder lets CommentUpdateTask hand a position to FeedUpdateObserver. It
        // starts at -1.
        int[] position = new int[]{-1};
        // Both the patch and the redraw run on the main thread, where the feed's list is used.
        Completable.fromAction(new CommentUpdateTask(this, intent, position))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FeedUpdateObserver(this, position));
    }
}
