/*
 * Click listener for the comment button of a birthday or anniversary card. It passes the position
 * and content it was built with to the adapter's content action listener through onCommentClick,
 * and does nothing when no listener is set.
 */
package app.dashboard.adapters;

import android.view.View;

import com.cybenex.content.new_models.Content;

/**
 * Comment on a birthday or anniversary card: the adapter's listener opens the comments.
 */
public class CommentClickHandler implements View.OnClickListener {

    public final ContentFeedAdapter adapter;
    public final int position;
    public final ContentFeedAdapter.BirthdayViewHolder holder;
    public final Content content;

    public CommentClickHandler(ContentFeedAdapter adapter, int position, ContentFeedAdapter.BirthdayViewHolder holder, Content content) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        // The listener is looked up at click time, so one set on the adapter after the row was
        // bound is still reached.
        if (ContentFeedAdapter.getContentActionListener(adapter) != null) {
            ContentFeedAdapter.getContentActionListener(adapter).onCommentClick(position, content);
        }
    }
}
