/*
 * Handles a click on a ContainsLinkSpan, which ContainsLinkSpan runs through ActionExecutor. URLs
 * open with UrlOpener, emails and phone numbers go to DialogUtils, and hashtags go to the view's
 * link click listener.
 */
package app.autolink.text;

import android.text.TextUtils;

import app.UrlOpener;
import app.util.DialogUtils;
import app.common.action.ActionExecutor;

import com.cybenex.autolinklibrary.RichTextView;

/**
 * 链接点击后执行的动作（URL 中不含 http:// 或 https:// 时补上 http://）
 */
public class ContainsLinkAction implements ActionExecutor.Action {
    public final ContainsLinkSpan containsLinkSpan;

    public ContainsLinkAction(ContainsLinkSpan containsLinkSpan) {
        this.containsLinkSpan = containsLinkSpan;
    }

    @Override
    public void perform() {
        // Nothing happens for any link type unless the view has a link click listener, although
        // only hashtags call it.
        if (RichTextView.getLinkClickListener(containsLinkSpan.view) != null) {
            if (containsLinkSpan.linkType == LinkType.MODE_URL) {
                String url = containsLinkSpan.linkText;

                if (!TextUtils.isEmpty(url)) {
                    String finalURL;
                    if (url.contains("http://") || url.contains("https://"))
                        finalURL = url;
                    else finalURL = "http://" + url;
                    UrlOpener.open(RichTextView.getViewContext(containsLinkSpan.view), finalURL, "", false, false);
                }
            } else if (containsLinkSpan.linkType == LinkType.MODE_EMAIL) {
                DialogUtils.sendEmail(RichTextView.getViewContext(containsLinkSpan.view), containsLinkSpan.linkText);
            } else if (containsLinkSpan.linkType == LinkType.MODE_HASHTAG) {
                RichTextView.getLinkClickListener(containsLinkSpan.view).onLinkClick(containsLinkSpan.linkType, containsLinkSpan.linkText, null);
            } else if (containsLinkSpan.linkType == LinkType.MODE_PHONE) {
                DialogUtils.dialPhone(RichTextView.getViewContext(containsLinkSpan.view), containsLinkSpan.linkText);
            }
        }
    }
}
