/*
 * Applies a comment update broadcast to the post shown in the social feed detail. The broadcast's
 * content id must match the shown post, and then the count, the optional comment list and the
 * summary views are updated in that order.
 */
package app.chat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cybenex.content.new_models.Comment;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import java.util.ArrayList;

/**
 * Receives "action_comment_update" from the comment screen: the detail shows the post's new comment count.
 */
public class CommentUpdateReceiver extends BroadcastReceiver {

    public final SocialFeedFragment fragment;

    public CommentUpdateReceiver(SocialFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            SocialFeedDataModel model = SocialFeedFragment.getFeedModel(fragment);
            // The broadcast is ignored when no post is loaded or when it belongs to another post.
            if (model == null || intent.getIntExtra("extra_content_id", -1) != model.getId()) {
                return;
            }
            // A broadcast without a count keeps the current count, because the current count is
            // used as the default.
            model.setCommentCount(intent.getIntExtra("extra_comment_count", model.getCommentCount()));
            // The comment list is optional; when it is absent, the post's existing comments stay.
            ArrayList<Comment> comments = intent.getParcelableArrayListExtra("extra_comment_list");
            if (comments != null) {
                model.setComments(comments);
            }
            // The model is changed first, so the two bind calls below read the new count and
            // comments.
            model.notifyChange();
            fragment.needsRefresh = true;
            fragment.bindCommentSummary(model);
            fragment.bindSeeMoreComments(model);
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
