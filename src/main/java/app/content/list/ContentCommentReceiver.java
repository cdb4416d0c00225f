/*
 * Each comment-update broadcast starts a Completable that runs CommentListUpdater on an io thread
 * and then notifies AdapterRefreshObserver on the main thread. The list data changes off the UI
 * thread, and the redraw happens on it.
 */
package app.content.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ContentCommentReceiver extends BroadcastReceiver {

    public final ContentListFragment contentListFragment;

    public ContentCommentReceiver(ContentListFragment contentListFragment) {
        this.contentListFragment = contentListFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Completable.fromAction(new CommentListUpdater(this, intent))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AdapterRefreshObserver(this));
    }

}
