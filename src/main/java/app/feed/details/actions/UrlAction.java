/*
 * Gate callback for indexed link spans. For urls it prefers the model's richText url at the span's
 * index over the span's shown text and opens the result if it is non-empty. Email and phone modes
 * use the shown value directly.
 */
package app.feed.details.actions;

import android.text.TextUtils;

import app.UrlOpener;
import app.util.DialogUtils;
import app.autolink.text.LinkType;
import core.gate.ActionGate;

import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

public class UrlAction implements ActionGate.Callback {

    public final IndexedLinkClickListener listener;

    public UrlAction(IndexedLinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAllowed() {
        LinkType mode = this.listener.mode;
        if (mode == LinkType.MODE_URL) {
            String urlString = this.listener.value;

            // Prefer the model's own url at this index over the displayed text
            if (this.listener.model.richText != null &&
                    this.listener.model.richText.getUrls() != null &&
                    this.listener.model.richText.getUrls().size() >
                            this.listener.index) {
                urlString = this.listener.model.richText.getUrls().get(this.listener.index);
            }

            // Also guards against a null or empty url taken from the list.
            if (!TextUtils.isEmpty(urlString)) {
                UrlOpener.open(this.listener.activity, urlString, "", false, false);
            }
        } else if (mode == LinkType.MODE_EMAIL) {
            DialogUtils.sendEmail(this.listener.activity, this.listener.value);
        } else if (mode == LinkType.MODE_PHONE) {
            DialogUtils.dialPhone(this.listener.activity, this.listener.value);
        }
    }
}
