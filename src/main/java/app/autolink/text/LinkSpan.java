/*
 * Clickable span for a link whose click runs a LinkClickAction through ActionExecutor. Unlike the
 * other link spans, it uses the four-argument base constructor, so alignTop is stored in
 * extraFlag.
 */
package app.autolink.text;

import android.view.View;

import app.common.action.ActionExecutor;

import com.cybenex.autolinklibrary.RichTextView;

/**
 * 链接点击
 */
public class LinkSpan extends ColoredClickableSpan {
    public final String linkText;// 链接文本
    public final LinkType linkType;
    public final RichTextView view;

    public LinkSpan(RichTextView view, int pressedBackgroundColor, int pressedTextColor, boolean singleLine, boolean alignTop, LinkType linkType, String linkText) {
        super(pressedBackgroundColor, pressedTextColor, singleLine, alignTop);
        this.view = view;
        this.linkType = linkType;
        this.linkText = linkText;
    }

    @Override
    public void onClick(View widget) {
        ActionExecutor.getInstance().execute(new LinkClickAction(this));
    }
}
