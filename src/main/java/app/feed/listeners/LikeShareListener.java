/*
 * Callback interface with separate hooks for like and share clicks.
 */
package app.feed.listeners;

public interface LikeShareListener {

    void onLikeClick();

    void onShareClick();
}
