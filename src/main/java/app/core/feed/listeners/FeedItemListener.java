package app.core.feed.listeners;

/**
 * What a list of comments tells its screen: options asked for a comment, the confirmed action on the chosen
 * comment, the list became empty, the list is to be loaded again.
 */
public interface FeedItemListener {
    void showCommentOptions(int position);

    void flagComment();

    void onEmpty();

    void onRefreshData() throws Exception;
}
