/*
 * Click listener for "view more" on a shortened post text; it calls the view's view-more
 * listener's onReply when one is set and does nothing otherwise.
 */
package sdk.core.feed.view;

import android.view.View;

import com.cybenex.socialfeed.view.TranslatedReadMoreTextView;

/**
 * "View more" on a shortened post text: tells the text's listener.
 */
public class ViewMoreClickListener implements View.OnClickListener {

    public final TranslatedReadMoreTextView view;

    public ViewMoreClickListener(TranslatedReadMoreTextView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (TranslatedReadMoreTextView.getViewMoreListener(view) != null) {
            TranslatedReadMoreTextView.getViewMoreListener(view).onReply();
        }
    }
}
