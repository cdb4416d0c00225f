/*
 * Shows the comment total, with 0 for a null count. When there are no comments and the list has
 * not loaded, it hands the fragment the view model's empty message as a view error.
 */
package app.content.list;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.content.viewmodel.CommentViewModel;
import app.error.ErrorType;
import app.error.NoContentException;

/**
 * Shows the number of comments; with none, the message that invites the first one.
 */
public class CommentCountObserver implements Observer<Integer> {

    private final CommentFragment fragment;

    public CommentCountObserver(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Integer count) {
        try {
            fragment.showCommentTotal(count == null ? 0 : count);
            // Before the list has loaded, a count of 0 or null gives the empty message; with the
            // list loaded it just shows 0.
            if ((count == null || count == 0) && !fragment.isLoaded()) {
                CommentViewModel viewModel = CommentFragment.getViewModel(fragment);
                fragment.handleError(new NoContentException(viewModel.getEmptyMessage(), ErrorType.ERROR_VIEW));
            }
        } catch (Exception e) {
            // A failure while showing the count goes to the fragment's error report and does not
            // escape the observer.
            CommentFragment.reportCommentError(fragment, e);
        }
    }
}
