package app.content.list;

import com.cybenex.content.new_models.Content;

/**
 * Shows the new comment count of an item of the content list (action 26): the list's item with the same id takes
 * the count and its row is shown again.
 */
public class CommentCountUpdateTask implements Runnable {

    public final ContentListFragment fragment;
    public final Object item;

    public CommentCountUpdateTask(ContentListFragment fragment, Object item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void run() {
        try {
            if (!(item instanceof Content) || fragment.contents == null) {
                return;
            }
            Content updated = (Content) item;
            for (int i = 0; i < fragment.contents.size(); i++) {
                Content content = fragment.contents.get(i);
                if (content != null && content.getId() == updated.getId()) {
                    content.setCommentCount(updated.getCommentCount());
                    fragment.contentAdapter.notifyItemChanged(i);
                    break;
                }
            }
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
