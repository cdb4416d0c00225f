/*
 * An Rx Action that copies an updated comment count and comment list from a result Intent onto the
 * matching item in a FeedFragment's feed list. It scans from index 0 and stops at the first match
 * on extra_content_id. Type-8 items are matched by their social post's id, and type-0 items by
 * their content item's id. The matched index is written to position[0], and a matched item gets
 * notifyChange.
 */
package app.chat.ui;

import android.content.Intent;

import com.cybenex.dashboard.newmodels.UnifiedFeed;

import io.reactivex.functions.Action;

import java.util.ArrayList;

public class CommentUpdateTask implements Action {
    public final FeedUpdateTask updateTask;
    public final Intent resultIntent;
    /**
     * One-element array used as an out-parameter; it keeps its previous value when no item
     * matches.
     */
    public final int[] position;

    public CommentUpdateTask(FeedUpdateTask feedUpdateTask, Intent intent, int[] position) {
        this.updateTask = feedUpdateTask;
        this.resultIntent = intent;
        this.position = position;
    }

    @Override
    public void run() throws Exception {
        Intent intent = this.resultIntent;
        // -1 marks a missing extra; a missing count is still written onto a matched item as -1.
        int commentCount = intent.getIntExtra("extra_comment_count", -1);
        int contentId = this.resultIntent.getIntExtra("extra_content_id", -1);
        ArrayList parcelableArrayListExtra = this.resultIntent.getParcelableArrayListExtra("extra_comment_list");
        // Nothing changes unless both the comment list and a content id are present.
        if (parcelableArrayListExtra != null) {
            if (contentId != -1) {
                int i = 0;
                // The index advances only in the skip branch, and both update branches break, so
                // each pass either moves on or ends the loop.
                while (i < FeedFragment.getFeedItems(this.updateTask.fragment).size()) {
                    // Type-8 items are matched through their social post, which must be non-null.
                    if (FeedFragment.getFeedItems(this.updateTask.fragment).get(i).getFeedType() == 8 && FeedFragment.getFeedItems(this.updateTask.fragment).get(i).getSocialPost() != null && FeedFragment.getFeedItems(this.updateTask.fragment).get(i).getSocialPost().getId() == contentId) {
                        FeedFragment.getFeedItems(this.updateTask.fragment).get(i).getSocialPost().setCommentCount(commentCount);
                        FeedFragment.getFeedItems(this.updateTask.fragment).get(i).getSocialPost().setComments(parcelableArrayListExtra);
                        FeedFragment.getFeedItems(this.updateTask.fragment).get(i).getSocialPost().notifyChange();
                        this.position[0] = i;
                        break;
                    } else if (FeedFragment.getFeedItems(this.updateTask.fragment).get(i).getFeedType() != 0 || FeedFragment.getFeedItems(this.updateTask.fragment).get(i).getContentItem() == null || FeedFragment.getFeedItems(this.updateTask.fragment).get(i).getContentItem().getId() != contentId) {
                        i++;
                    } else {
                        // Type-0 match: the count and list are written to the content item, which
                        // is then told to notify its observers.
                        FeedFragment.getFeedItems(this.updateTask.fragment).get(i).getContentItem().setCommentCount(commentCount);
                        FeedFragment.getFeedItems(this.updateTask.fragment).get(i).getContentItem().setComments(parcelableArrayListExtra);
                        FeedFragment.getFeedItems(this.updateTask.fragment).get(i).getContentItem().notifyChange();
                        this.position[0] = i;
                        break;
                    }
                }
            }
        }
    }
}
