/*
 * Finishes the comment-update chain that ContentCommentReceiver starts: a successful
 * CommentListUpdater run redraws the fragment's list, and an error goes to the fragment's failure
 * reporter.
 */
package app.content.list;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public class AdapterRefreshObserver implements CompletableObserver {

    public final ContentCommentReceiver receiver;


    public AdapterRefreshObserver(ContentCommentReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // this callback is ignored
    }

    @Override
    public void onComplete() {
        // Runs on the main thread, where the receiver's chain observes, and redraws every row
        // because no changed position is passed along.
        ContentListFragment.getContentAdapter(receiver.contentListFragment).notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        ContentListFragment.reportFailure(receiver.contentListFragment, e);
    }

}
