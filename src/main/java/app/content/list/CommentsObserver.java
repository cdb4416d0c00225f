/*
 * Applies each page of loaded comments to the comment screen. It ends the refresh spinner, hides
 * the footer, appends the page to the fragment's list and redraws the adapter. When the offset is
 * zero it scrolls back to the top. It shows the footer again only while the view model reports
 * more comments, and any exception goes to reportCommentsError.
 */
package app.content.list;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.content.viewmodel.CommentViewModel;

import com.cybenex.content.new_models.Comment;

import java.util.List;

/**
 * Observer for the loaded comments
 */
public class CommentsObserver implements Observer<List<Comment>> {

    private final CommentFragment fragment;

    public CommentsObserver(CommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable List<Comment> comments) {
        try {

            CommentFragment.onCommentsLoaded(fragment);
            CommentFragment.getRefreshLayout(fragment).setRefreshing(false);
            CommentFragment.getCommentsAdapter(fragment).hideFooter();

            // Comments are appended, not replaced, so each page adds to what earlier pages already
            // put in the list.
            CommentFragment.getCommentList(fragment).addAll(comments);
            CommentFragment.getCommentsAdapter(fragment).notifyDataSetChanged();
            if (CommentFragment.getCommentOffset(fragment) == 0) {
                // Scroll to top when refreshing after a delay of 300 ms
                CommentFragment.getCommentsRecyclerView(fragment).postDelayed(() -> CommentFragment.getCommentsRecyclerView(fragment).scrollToPosition(0), 300);
            }

            CommentViewModel commentListViewModel = CommentFragment.getViewModel(fragment);
            if (commentListViewModel.hasMore()) {
                // Show footer if more comments available to load
                CommentFragment.getCommentsAdapter(fragment).showFooter();
            }
        } catch (Exception e) {
            CommentFragment.reportCommentsError(fragment, e);
        }
    }
}
