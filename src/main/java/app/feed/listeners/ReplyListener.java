/*
 * Single-method callback interface used to trigger a reply.
 */
package app.feed.listeners;

public interface ReplyListener {
    void onReply();
}
