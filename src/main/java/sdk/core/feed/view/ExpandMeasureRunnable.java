package sdk.core.feed.view;

import com.cybenex.socialfeed.view.TranslatedAndExpandableTextView;

/**
 * Once the collapsed text is laid out, keeps the space above the text to animate the expand with.
 */
public class ExpandMeasureRunnable implements Runnable {

    public final TranslatedAndExpandableTextView view;

    public ExpandMeasureRunnable(TranslatedAndExpandableTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        TranslatedAndExpandableTextView.setTopPadding(view, view.getHeight() - view.expandableText.getHeight());
    }
}
