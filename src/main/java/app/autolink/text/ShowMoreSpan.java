/*
 * Span for the more link. Clicking it calls the view's show-more listener if one is set, and does
 * nothing otherwise.
 */
package app.autolink.text;

import android.view.View;

import com.cybenex.autolinklibrary.RichTextView;

/**
 * ClickableSpan 只负责更多的点击
 */
public class ShowMoreSpan extends ColoredClickableSpan {
    public final RichTextView view;

    public ShowMoreSpan(RichTextView view, int pressedBackgroundColor, int pressedTextColor, boolean singleLine) {
        super(pressedBackgroundColor, pressedTextColor, singleLine);
        this.view = view;
    }

    @Override
    public void onClick(View widget) {
        if (RichTextView.getShowMoreListener(view) != null)
            RichTextView.getShowMoreListener(view).onMoreClick();

    }
}
