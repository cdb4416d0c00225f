package app.core.listeners;

/**
 * Told when the author of the item at the position is tapped.
 */
public interface UserClickListener {
    void openCommentAuthor(int position);
}
