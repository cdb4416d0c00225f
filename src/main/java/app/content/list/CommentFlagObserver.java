/*
 * Reacts to a finished comment flag by showing a short success toast, then copying the returned
 * comment's flagged state onto the list entry at the fragment's stored flag index. That index must
 * still point at the flagged comment when the result arrives.
 */
package app.content.list;

import android.widget.Toast;

import androidx.lifecycle.Observer;

import app.StringIds;

import com.cybenex.content.new_models.Comment;

/**
 * Observer responsible to toast success message when comment flag is success
 */
public class CommentFlagObserver implements Observer<Comment> {

    private final CommentFragment fragment;

    public CommentFlagObserver(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Comment comment) {
        Toast.makeText(fragment.getActivity(), fragment.getContext().getResources()
                .getString(StringIds.success_flag_comment), Toast.LENGTH_SHORT).show();
        CommentFragment.getCommentList(fragment).get(CommentFragment.getFlagIndex(fragment)).setFlagged(comment.isFlagged());
    }
}
