package app.content.list;

import androidx.lifecycle.Observer;

import com.cybenex.content.new_models.Content;

/**
 * Shows the item the content detail loaded (GET content/{id}): all of it, the user's answer to an event, and the
 * toolbar's menu for it.
 */
public class ContentStateObserver implements Observer<Content> {

    private final ContentDetailFragment fragment;

    public ContentStateObserver(ContentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Content content) {
        if (content == null) {
            return;
        }
        try {
            fragment.content = content;
            fragment.contentId = content.getId();
            fragment.contentType = content.getType();
            fragment.hideEmptyState();
            fragment.bindFullContent(content);
            if (content.getType() == 2 && content.canRsvp()) {
                fragment.updateRsvpButtons(content.getActionStatus());
            }
            if (fragment.getActivity() != null) {
                fragment.getActivity().invalidateOptionsMenu();
            }
        } catch (Exception e) {
            fragment.Log(e);
        }
    }
}
