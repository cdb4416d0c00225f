package app.content.list;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.api.LoadState;

/**
 * Shows the progress in place of the send button while a comment is being posted.
 */
public class CommentReplyObserver implements Observer<LoadState> {

    private final CommentFragment fragment;

    public CommentReplyObserver(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable LoadState loadState) {
        try {
            CommentFragment.dispatchPostState(fragment, loadState);
        } catch (Exception e) {
            CommentFragment.reportLoadError(fragment, e);
        }
    }
}
