/*
 * Background action that copies the comment count and comment list carried by a broadcast Intent
 * onto the Content with the matching id in ContentListFragment's list. ContentCommentReceiver runs
 * it on an io thread, and AdapterRefreshObserver redraws afterwards.
 */
package app.content.list;

import android.content.Intent;

import com.cybenex.content.new_models.Content;
import com.cybenex.util.Utilities;

import io.reactivex.functions.Action;

import java.util.ArrayList;

public class CommentListUpdater implements Action {

    public final ContentCommentReceiver receiver;
    public final Intent intent;

    public CommentListUpdater(ContentCommentReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() throws Exception {
        try {
            // -1 is the fallback when the extra is absent; in that case only a Content whose id is
            // -1 would match.
            int contentId = -1;
            int commentCount = 0;
            ArrayList comments;
            contentId = intent.getIntExtra("extra_content_id", -1);
            commentCount = intent.getIntExtra("extra_comment_count", 0);
            comments = intent.getParcelableArrayListExtra("extra_comment_list");
            Utilities.e("List CommentCount", String.valueOf(commentCount));

            if (ContentListFragment.getContents(receiver.contentListFragment) != null && !ContentListFragment.getContents(receiver.contentListFragment).isEmpty()) {
                for (Content content : ContentListFragment.getContents(receiver.contentListFragment)) {
                    // Only the first item with a matching id is updated, so a duplicate id later
                    // in the list keeps its old comments.
                    if (content != null && contentId == content.getId()) {
                        content.setCommentCount(commentCount);
                        content.setComments(comments);
                        content.updateCommentCountVisibility();
                        break;
                    }
                }
            }
        } catch (Exception exception) {
            // Because the exception is handled here, the Completable still completes and
            // AdapterRefreshObserver redraws the list anyway.
            ContentListFragment.reportException(receiver.contentListFragment, exception);
        }
    }

}
