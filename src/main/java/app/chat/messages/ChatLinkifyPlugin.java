package app.chat.messages;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import io.noties.markwon.AbstractMarkwonPlugin;

/**
 * Turns the web addresses, e-mail addresses and phone numbers of a rendered chat message into links (as
 * Markwon's linkify plugin does; that plugin is not served), keeping the links the markdown made.
 */
public class ChatLinkifyPlugin extends AbstractMarkwonPlugin {

    public final boolean keepExistingLinks;

    public ChatLinkifyPlugin(boolean keepExistingLinks) {
        this.keepExistingLinks = keepExistingLinks;
    }

    public static ChatLinkifyPlugin create(boolean keepExistingLinks) {
        return new ChatLinkifyPlugin(keepExistingLinks);
    }

    @Override
    public void afterSetText(TextView textView) {
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int mask = Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS;
            if (keepExistingLinks) {
                android.text.style.URLSpan[] existing = ((Spannable) text).getSpans(0, text.length(), android.text.style.URLSpan.class);
                if (existing.length > 0) {
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    return;
                }
            }
            Linkify.addLinks((Spannable) text, mask);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
