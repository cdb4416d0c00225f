/*
 * Handles a click on an IndexedLinkSpan. Like the other link actions, it opens URLs, sends email,
 * dials phone numbers or passes hashtags to the view's link click listener, and nothing runs
 * without that listener. For URLs it first looks up the view's URL provider by the span's index.
 */
package app.autolink.text;

import android.text.TextUtils;

import app.UrlOpener;
import app.util.DialogUtils;
import app.common.action.ActionExecutor;

import com.cybenex.autolinklibrary.RichTextView;

public class IndexedLinkAction implements ActionExecutor.Action {
    public final IndexedLinkSpan indexedLinkSpan;

    public IndexedLinkAction(IndexedLinkSpan indexedLinkSpan) {
        this.indexedLinkSpan = indexedLinkSpan;
    }

    @Override
    public void perform() {
        if (RichTextView.getLinkClickListener(indexedLinkSpan.view) != null) {
            if (indexedLinkSpan.linkType == LinkType.MODE_URL) {
                String url = indexedLinkSpan.linkText;
                // 有对应索引的 URL 时优先使用
                if (RichTextView.getUrlProvider(indexedLinkSpan.view).getUrls() != null && RichTextView.getUrlProvider(indexedLinkSpan.view).getUrls().size() > indexedLinkSpan.linkIndex) {
                    url = (String) RichTextView.getUrlProvider(indexedLinkSpan.view).getUrls().get(indexedLinkSpan.linkIndex);
                }
                if (!TextUtils.isEmpty(url)) {
                    String finalURL;
                    if (url.contains("http://") || url.contains("https://"))
                        finalURL = url;
                    else finalURL = "http://" + url;
                    UrlOpener.open(RichTextView.getViewContext(indexedLinkSpan.view), finalURL, "", false, false);
                }
            } else if (indexedLinkSpan.linkType == LinkType.MODE_EMAIL) {
                DialogUtils.sendEmail(RichTextView.getViewContext(indexedLinkSpan.view), indexedLinkSpan.linkText);
            } else if (indexedLinkSpan.linkType == LinkType.MODE_HASHTAG) {
                RichTextView.getLinkClickListener(indexedLinkSpan.view).onLinkClick(indexedLinkSpan.linkType, indexedLinkSpan.linkText, null);
            } else if (indexedLinkSpan.linkType == LinkType.MODE_PHONE) {
                DialogUtils.dialPhone(RichTextView.getViewContext(indexedLinkSpan.view), indexedLinkSpan.linkText);
            }
        }
    }
}
