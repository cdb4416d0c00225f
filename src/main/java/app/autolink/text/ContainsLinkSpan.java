/*
 * Clickable span for a detected link that records its view, type and text. On click it runs a
 * ContainsLinkAction through ActionExecutor.
 */
package app.autolink.text;

import android.view.View;

import app.common.action.ActionExecutor;

import com.cybenex.autolinklibrary.RichTextView;

/**
 * 链接点击，交给 ContainsLinkAction 处理
 */
public class ContainsLinkSpan extends ColoredClickableSpan {
    public final LinkType linkType;
    public final RichTextView view;
    public final String linkText;

    public ContainsLinkSpan(RichTextView view, int pressedBackgroundColor, int pressedTextColor, boolean singleLine, LinkType linkType, String linkText) {
        super(pressedBackgroundColor, pressedTextColor, singleLine);

        this.view = view;
        this.linkType = linkType;
        this.linkText = linkText;
    }

    @Override
    public void onClick(View widget) {
        // The action reads this span's fields when it performs, so they are final and set once in
        // the constructor.
        ActionExecutor.getInstance().execute(new ContainsLinkAction(this));
    }
}
