/*
 * Finds the item the open detail screen holds and checks that the broadcast names it by
 * extra_content_id. It then writes the new comment count, and the comment list when one is sent,
 * into that same item object. Last, it has the fragment bind the count again. Any exception is
 * logged through the fragment.
 */
package app.content.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.base.BaseFragment;

import com.cybenex.content.new_models.Comment;
import com.cybenex.content.new_models.Content;

import java.util.ArrayList;

/**
 * Receives "action_comment_update" from the comment screen: the content or recognition detail shows the
 * item's new comment count.
 */
public class CommentUpdateReceiver extends BroadcastReceiver {

    /**
     * Typed as BaseFragment so both detail kinds share one field and its Log method; the two
     * constructors admit only ContentDetailFragment or RecognitionDetailFragment.
     */
    public final BaseFragment fragment;

    public CommentUpdateReceiver(ContentDetailFragment fragment) {
        this.fragment = fragment;
    }

    public CommentUpdateReceiver(RecognitionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Content content = null;
            if (fragment instanceof ContentDetailFragment) {
                content = ((ContentDetailFragment) fragment).content;
            } else if (fragment instanceof RecognitionDetailFragment) {
                content = RecognitionDetailFragment.accessContent((RecognitionDetailFragment) fragment);
            }
            // Skips when the detail has no item yet or the broadcast is for another item; a
            // missing extra_content_id reads as -1.
            if (content == null || intent.getIntExtra("extra_content_id", -1) != content.getId()) {
                return;
            }
            // With no extra_comment_count the current count is the default, so the count stays as
            // it was.
            content.setCommentCount(intent.getIntExtra("extra_comment_count", content.getCommentCount()));
            // The list is optional; when it is null the item keeps the comments it already has.
            ArrayList<Comment> comments = intent.getParcelableArrayListExtra("extra_comment_list");
            if (comments != null) {
                content.setComments(comments);
            }
            // The else branch casts without a check, which holds because the constructors leave
            // RecognitionDetailFragment as the only other kind.
            if (fragment instanceof ContentDetailFragment) {
                ((ContentDetailFragment) fragment).bindCommentCount(content);
            } else {
                ((RecognitionDetailFragment) fragment).bindCommentCount(content);
            }
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
