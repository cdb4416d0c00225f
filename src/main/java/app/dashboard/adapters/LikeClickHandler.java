package app.dashboard.adapters;

import android.view.View;

import app.DrawableIds;

import com.cybenex.content.new_models.Content;

/**
 * Celebrate on a birthday or anniversary card: the icon shows the new state at once and the adapter's listener
 * sends the like.
 */
public class LikeClickHandler implements View.OnClickListener {

    public final ContentFeedAdapter adapter;
    public final Content content;
    public final ContentFeedAdapter.BirthdayViewHolder holder;
    public final int position;

    public LikeClickHandler(ContentFeedAdapter adapter, Content content, ContentFeedAdapter.BirthdayViewHolder holder, int position) {
        this.adapter = adapter;
        this.content = content;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        holder.ivLike.setImageResource(content.isLiked() ? DrawableIds.ic_celebrate : DrawableIds.ic_celebrate_fill);
        if (ContentFeedAdapter.getContentActionListener(adapter) != null) {
            ContentFeedAdapter.getContentActionListener(adapter).onLikeClick(position, content);
        }
    }
}
