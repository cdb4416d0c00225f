package app.content.list;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

import com.cybenex.content.new_models.Content;

/**
 * On the main thread: the content list shows the changed item in its place, or a new item of the list's kind
 * (a recognition for a recognition list, other content else) at its top.
 */
public class ContentActionSubscriber implements CompletableObserver {

    public final ContentActionReceiver receiver;
    public final int contentAction;
    public final int[] duplicateContentId;

    public ContentActionSubscriber(ContentActionReceiver receiver, int contentAction, int[] duplicateContentId) {
        this.receiver = receiver;
        this.contentAction = contentAction;
        this.duplicateContentId = duplicateContentId;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // this callback is ignored
    }

    @Override
    public void onComplete() {
        ContentListFragment fragment = receiver.contentListFragment;
        try {
            Content content = receiver.changed;
            if (content == null || fragment.contents == null) {
                return;
            }
            int index = duplicateContentId[0];
            if (index >= 0 && index < fragment.contents.size()) {
                fragment.replaceContent(index, content);
            } else if (contentAction == -1 && (content.getType() == 7) == (fragment.menuType == 12)) {
                fragment.contents.add(0, content);
                fragment.contentAdapter.notifyItemInserted(0);
                fragment.hideEmptyState();
            }
        } catch (Exception e) {
            ContentListFragment.reportFailure(fragment, e);
        }
    }

    @Override
    public void onError(Throwable e) {
        ContentListFragment.reportFailure(receiver.contentListFragment, e);
    }
}
