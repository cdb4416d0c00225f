/*
 * Clickable span for url, email and phone links whose tap is handed to ActionGate as a lambda
 * callback. When the gate runs it, the mode chooses between opening a url, starting an email and
 * dialing a phone number, all taken from the span's displayed value.
 */
package app.feed.details.actions;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.UrlOpener;
import app.util.DialogUtils;
import app.autolink.text.LinkType;
import app.autolink.text.ColoredClickableSpan;
import core.gate.ActionGate;

import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

public class LinkClickListener extends ColoredClickableSpan {

    public final SocialFeedDataModel model;
    public final LinkType mode;
    public final String value;
    public final Activity activity;

    public LinkClickListener(SocialFeedDataModel model, int start,
                             int end, boolean underlined, LinkType mode, String value,
                             Activity activity) {
        super(start, end, underlined);
        this.model = model;
        this.mode = mode;
        this.value = value;
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        ActionGate.getInstance().run(() -> {
            // Only MODE_URL checks for an empty value. Email and phone receive the value as it is,
            // and any other mode does nothing.
            if (mode == LinkType.MODE_URL) {
                if (!TextUtils.isEmpty(value)) {

                    // Links without a scheme are opened as http
                    String urlString = !value.toLowerCase().startsWith("http://") &&
                            !value.toLowerCase().startsWith("https://") ?
                            "http://" + value :
                            value;

                    UrlOpener.open(activity, urlString, "", false, false);

                }

            } else if (mode == LinkType.MODE_EMAIL) {
                DialogUtils.sendEmail(activity, value);

            } else if (mode == LinkType.MODE_PHONE) {
                DialogUtils.dialPhone(activity, value);

            }
        });
    }
}
