/*
 * Markwon link resolver that decides what a tapped chat link does. E-mail matches go to
 * DialogUtils.sendEmail and phone matches to DialogUtils.dialPhone. Web matches go to UrlOpener
 * unless StringUtils sees an e-mail address. Positive integer links open a user profile.
 */
package app.chat.messages;

import android.text.TextUtils;
import android.view.View;

import app.UrlOpener;
import app.autolink.text.LinkPatterns;
import io.noties.markwon.LinkResolver;
import app.util.DialogUtils;
import app.core.util.StringUtils;

import com.cybenex.util.Utilities;

import java.util.regex.Matcher;

public class LinkClickListener implements LinkResolver {

    public final ChatModuleConfig config;

    public LinkClickListener(ChatModuleConfig config) {
        this.config = config;
    }

    @Override
    public void resolve(View view, String url) {
        try {
            // An empty url or a null view does nothing.
            if (!TextUtils.isEmpty(url) && view != null) {
                Matcher webPageMatcher = LinkPatterns.webUrlMatcher(url);
                Matcher emailMatcher = LinkPatterns.emailMatcher(url);
                Matcher phoneMatcher = LinkPatterns.phoneMatcher(url);

                if (emailMatcher.find()) {
                    if (url.startsWith("mailto:")) url = url.replaceFirst("mailto:", "");
                    DialogUtils.sendEmail(view.getContext(), url);
                    return;
                }

                // Checked only after the e-mail test, so a link that matches both is handled as
                // e-mail.
                if (phoneMatcher.find()) {
                    if (url.startsWith("tel:")) url = url.replaceFirst("tel:", "");
                    DialogUtils.dialPhone(view.getContext(), url);
                    return;
                }

                // This branch does not return, so web links also reach the numeric check below,
                // where parsing fails and the failure is logged.
                if (webPageMatcher.find()) {
                    if (!StringUtils.isEmailAddress(url)) {
                        UrlOpener.open(view.getContext(), url, null, false, false);
                    } else {
                        DialogUtils.sendEmail(view.getContext(), url);
                    }
                }

                try {
                    // Mention links built by MentionResolver carry a bare id such as "42"; it
                    // parses here and opens that profile if no earlier matcher claimed the link.
                    // Zero and negative ids are ignored.
                    Integer userId = Integer.parseInt(url);
                    if (userId != null && userId > 0) {
                        // config.context must be an Activity; otherwise the cast throws and the
                        // outer catch logs the exception.
                        DialogUtils.openUserProfile((android.app.Activity) config.context, userId, null, false);
                    }
                } catch (NumberFormatException ex) {
                    Utilities.Log(ex);
                }
            }
        } catch (Exception ex) {
            Utilities.Log(ex);
        }
    }
}
