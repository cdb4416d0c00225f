/*
 * Opens the link inside the tapped "powered by" text by passing it to the fragment's openUrl.
 */
package core.internal.app.fragments;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.cybenex.app.fragments.AboutScreenFragment;

/**
 * A tap on the "powered by" line opens its link.
 */
public class PoweredByClickListener implements View.OnClickListener {

    public final AboutScreenFragment fragment;

    public PoweredByClickListener(AboutScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The clicked view must be a TextView, or this cast throws.
        CharSequence text = ((TextView) view).getText();
        if (text instanceof Spanned) {
            // Only text with spans can carry a URLSpan. Plain text, or text that has no link,
            // makes the tap do nothing.
            URLSpan[] links = ((Spanned) text).getSpans(0, text.length(), URLSpan.class);
            if (links.length > 0) {
                try {
                    // Only the first link is opened, even when the text holds several. Any failure
                    // in opening it is logged.
                    fragment.openUrl(links[0].getURL());
                } catch (Exception e) {
                    fragment.Log(e);
                }
            }
        }
    }
}
