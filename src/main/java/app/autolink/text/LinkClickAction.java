/*
 * Handles a click on a LinkSpan by link type, and only when the view's link click listener is set.
 * URLs open through UrlOpener, emails and phone numbers go to DialogUtils, and hashtags go to that
 * listener.
 */
package app.autolink.text;

import android.text.TextUtils;

import app.UrlOpener;
import app.util.DialogUtils;
import app.common.action.ActionExecutor;

import com.cybenex.autolinklibrary.RichTextView;

/**
 * 链接点击后执行的动作
 */
public class LinkClickAction implements ActionExecutor.Action {
    public final LinkSpan linkSpan;

    public LinkClickAction(LinkSpan linkSpan) {
        this.linkSpan = linkSpan;
    }

    @Override
    public void perform() {
        if (RichTextView.getLinkClickListener(linkSpan.view) != null) {
            if (linkSpan.linkType == LinkType.MODE_URL) {
                String url = linkSpan.linkText;
                // Empty or null link text opens nothing.
                if (!TextUtils.isEmpty(url)) {
                    String finalURL;
                    if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"))
                        finalURL = url;
                    else finalURL = "http://" + url;
                    UrlOpener.open(RichTextView.getViewContext(linkSpan.view), finalURL, "", false, false);
                }
            } else if (linkSpan.linkType == LinkType.MODE_EMAIL) {
                DialogUtils.sendEmail(RichTextView.getViewContext(linkSpan.view), linkSpan.linkText);
            } else if (linkSpan.linkType == LinkType.MODE_HASHTAG) {
                RichTextView.getLinkClickListener(linkSpan.view).onLinkClick(linkSpan.linkType, linkSpan.linkText, null);
            } else if (linkSpan.linkType == LinkType.MODE_PHONE) {
                DialogUtils.dialPhone(RichTextView.getViewContext(linkSpan.view), linkSpan.linkText);
            }
        }
    }
}
