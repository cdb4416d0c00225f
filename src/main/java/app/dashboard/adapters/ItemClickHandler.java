/*
 * Click listener for a whole birthday or anniversary card. It forwards the position, the tapped
 * view and the content to the adapter listener's onItemClick, and does nothing when no listener is
 * set.
 */
package app.dashboard.adapters;

import android.view.View;

import com.cybenex.content.new_models.Content;

/**
 * A tap on a birthday or anniversary card: the adapter's listener opens it.
 */
public class ItemClickHandler implements View.OnClickListener {

    public final ContentFeedAdapter adapter;
    public final Content content;
    public final int position;

    public ItemClickHandler(ContentFeedAdapter adapter, Content content, int position) {
        this.adapter = adapter;
        this.content = content;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (ContentFeedAdapter.getContentActionListener(adapter) != null) {
            ContentFeedAdapter.getContentActionListener(adapter).onItemClick(position, v, content);
        }
    }
}
