package app.core.feed.contract;

import android.view.View;

import app.sdk.dashboard.listeners.ItemClickListener;

/**
 * What the view of a social post asks its presenter to do.
 */
public interface FeedItemPresenter {
    void bindFeed();

    void onFeedItemClicked();

    void onFeedMenuClicked();

    void onReportClicked();

    void onDeleteFeedRequested();

    void openMedia(int type, View view);

    void openAuthorProfile();

    void openCommentsScreen();

    void openFirstComment();

    void openLikesScreen();

    void setOnUnifiedFeedItemClickListener(ItemClickListener listener);

    /** Likes the post, or unlikes it. */
    void toggleLike(boolean shouldLike);

    /** Loads the post's translation into the user's language. */
    void fetchLikes();

    /** Flags the post with the reason (an empty one is sent without a comment). */
    void flagFeed(String comment);

    /** Deletes the post (DELETE social/posts/{id}). */
    void fetchFeedItem();
}
