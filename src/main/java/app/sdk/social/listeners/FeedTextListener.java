package app.sdk.social.listeners;

/**
 * Told when the text of a post in the feed is expanded or collapsed ("read more"), to keep the state per position.
 */
public interface FeedTextListener {
    void onTextExpandChanged(int position, boolean expanded);

    boolean isTextExpanded(int position);
}
