package app.content.list;

import androidx.lifecycle.Observer;

import app.util.DialogUtils;

import com.cybenex.content.new_models.Comment;

/**
 * Observer for showing the newly created comment on UI after success.
 */
public class NewCommentObserver implements Observer<Comment> {

    private final CommentFragment fragment;

    public NewCommentObserver(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Comment comment) {
        try {
            // Hide the  keyboard
            DialogUtils.hideKeyboard(fragment.getActivity());
            // The input and its mentions are reset whether or not the list has loaded.
            CommentFragment.getCommentInput(fragment).setText("");
            CommentFragment.getCommentInput(fragment).getMentionedUsers().clear();
            // When the list has not loaded, the list, the adapter and the count are left
            // untouched.
            if (CommentFragment.isLoaded(fragment)) {
                // Hide the empty view
                CommentFragment.hideEmptyState(fragment);
                // Add the new comment to the top of the list
                CommentFragment.getCommentList(fragment).add(0, comment);
                // Index 0 matches the insert above, so only that row is announced to the adapter.
                CommentFragment.getCommentsAdapter(fragment).notifyCommentAdded(0);
                CommentFragment.getCommentsRecyclerView(fragment).scrollToPosition(0);
                CommentFragment.updateCommentCount(fragment);
            }
        } catch (Exception e) {
            CommentFragment.reportCommentError(fragment, e);
        }
    }
}
