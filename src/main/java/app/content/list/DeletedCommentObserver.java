/*
 * Applies a deleted-comment event to a CommentFragment's list, adapter, empty state and comment
 * count, and reports any failure through the fragment.
 */
package app.content.list;

import androidx.lifecycle.Observer;

import app.content.viewmodel.CommentViewModel;
import app.error.ErrorType;
import app.error.NoContentException;

import com.cybenex.content.new_models.DeletedComment;

public class DeletedCommentObserver implements Observer<DeletedComment>
{
    public final CommentFragment commentFragment;

    public DeletedCommentObserver(CommentFragment commentFragment)
    {
        this.commentFragment = commentFragment;
    }

    @Override
    public void onChanged(DeletedComment deletedCommentId)
    {
        try {
            // Removes the comment the fragment stored as deleted rather than the value passed in;
            // remove matches it by equals.
            CommentFragment.getCommentList(commentFragment).remove(CommentFragment.getDeletedComment(commentFragment));
            CommentFragment.getCommentsAdapter(commentFragment).notifyDataSetChanged();
            // When no comments remain, the view model's empty message is shown as an error view.
            if (CommentFragment.getCommentList(commentFragment).isEmpty()) {
                commentFragment.handleError(new NoContentException(CommentFragment.getViewModel(commentFragment).getEmptyMessage(), ErrorType.ERROR_VIEW));
            }

            CommentFragment.updateCommentCount(commentFragment);

        } catch (Exception e) {
            CommentFragment.reportDeleteError(commentFragment, e);
        }
    }
}
