/*
 * Handles content-action broadcasts for a ContentListFragment by splitting each one into
 * background work and a main-thread follow-up. The action code and the decoded Content are read
 * first. ContentActionTask then runs on an io thread, and ContentActionSubscriber reacts on the
 * main thread; both receive a one-element int array.
 */
package app.content.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cybenex.content.new_models.Content;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ContentActionReceiver extends BroadcastReceiver {

    public final ContentListFragment contentListFragment;
    /** The item of the last broadcast. */
    public Content changed;


    public ContentActionReceiver(ContentListFragment contentListFragment) {
        this.contentListFragment = contentListFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        int contentAction;
        // -1 when the Intent carries no action code; that value is still handed to both the task
        // and the subscriber.
        contentAction = intent.getIntExtra("extra_content_action", -1);
        intent.getIntExtra("extra_content_id", -1);
        intent.getIntExtra("extra_content_comment_count", -1);

        // shared between the background task and the subscriber
        int[] duplicateContentId = new int[1];
        // Set before the background work is scheduled, so a later broadcast overwrites it even
        // while an earlier task is still running.
        changed = ContentActionTask.contentOf(intent);

        Completable.fromAction(new ContentActionTask(this, contentAction, intent, duplicateContentId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ContentActionSubscriber(this, contentAction, duplicateContentId));

    }

}
