/*
 * Drives comment paging for the comment list. EndlessScrollListener asks hasMorePages, which
 * defers to the view model's hasMore, and loadNextPage requests the next page. The start, stop,
 * top and bottom callbacks do nothing.
 */
package app.content.list;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.EndlessScrollListener;
import app.content.viewmodel.CommentViewModel;

/**
 * Scroll listener implementation for loading more comments on scroll end
 */
public class PagingScrollListener extends EndlessScrollListener {

    private final CommentFragment fragment;

    public PagingScrollListener(CommentFragment fragment, @NonNull LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = fragment;
    }

    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollStop() {

    }

    @Override
    public void onTopReached() {

    }

    @Override
    public boolean hasMorePages() {
        return CommentFragment.getViewModel(fragment).hasMore();
    }

    @Override
    public void onBottomReached() {

    }

    @Override
    public void loadNextPage() {
        // A next page is requested only after comments are loaded. The comment offset is advanced
        // through incrementCommentOffset before it is read, so the request uses the updated value.
        if (CommentFragment.isLoaded(fragment)) {
            CommentFragment.incrementCommentOffset(fragment);
            CommentViewModel scrollListener = CommentFragment.getViewModel(fragment);
            scrollListener.loadComments(CommentFragment.getContentId(fragment), CommentFragment.getCommentOffset(fragment));
        }
    }
}
