package app.feed.listeners;

import android.view.View;

/**
 * What the lists of a post's detail tell it: an item removed, long pressed or edited, a media item tapped, and
 * when loading starts and ends.
 */
public interface CommentActionListener {
    void onItemRemoved(int position);

    void onItemLongClick(int position);

    void onItemEdit(int position);

    void onMediaClick(int position, View view);

    void onLoadStarted() throws Exception;

    void onLoadFinished() throws Exception;
}
