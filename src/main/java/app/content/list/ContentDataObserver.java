/*
 * Ignores null emissions and refreshes the loaded recognition. It then stores the recognition in
 * the fragment with its id and type, hides the empty state and binds it. Exceptions are logged
 * through the fragment.
 */
package app.content.list;

import androidx.lifecycle.Observer;

import com.cybenex.content.new_models.Content;

/**
 * Shows the recognition the detail loaded (GET recognition/{id}).
 */
public class ContentDataObserver implements Observer<Content> {
    private final RecognitionDetailFragment fragment;

    public ContentDataObserver(RecognitionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Content content) {
        if (content == null) {
            return;
        }
        try {
            // Refresh runs before the item is stored, so the fragment and the binding both see the
            // refreshed object.
            content.refresh();
            RecognitionDetailFragment.accessSetContent(fragment, content);
            fragment.contentId = content.getId();
            fragment.contentType = content.getType();
            fragment.hideEmptyState();
            RecognitionDetailFragment.accessBindContent(fragment, content);
        } catch (Exception e) {
            RecognitionDetailFragment.accessLogContentError(fragment, e);
        }
    }
}
