/*
 * Clickable span for a link that also carries its position, linkIndex. IndexedLinkAction uses that
 * position to pick a URL from the view's URL provider, and clicks run that action through
 * ActionExecutor.
 */
package app.autolink.text;

import android.view.View;

import app.common.action.ActionExecutor;

import com.cybenex.autolinklibrary.RichTextView;

/**
 * 处理具有索引的URL
 */
public class IndexedLinkSpan extends ColoredClickableSpan {
    /**
     * Position of this link among the provider's URLs. If it is out of range, the span text is
     * used instead.
     */
    public final int linkIndex;
    public final LinkType linkType;
    public final RichTextView view;
    public final String linkText;

    public IndexedLinkSpan(RichTextView view, int pressedBackgroundColor, int pressedTextColor, boolean singleLine, LinkType linkType, String linkText, int linkIndex) {
        super(pressedBackgroundColor, pressedTextColor, singleLine);

        this.view = view;
        this.linkType = linkType;
        this.linkText = linkText;
        this.linkIndex = linkIndex;
    }

    @Override
    public void onClick(View widget) {
        ActionExecutor.getInstance().execute(new IndexedLinkAction(this));
    }
}
