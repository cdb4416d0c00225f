/*
 * Runs on the UI thread after SetTextRunnable. It shows the view's stored text, then appends the
 * localized more link at the view's trim length.
 */
package app.autolink.text;

import com.cybenex.autolinklibrary.RichTextView;

import app.StringIds;

public class ShowMoreRunnable implements Runnable {
    public final SetTextRunnable setTextRunnable;

    public ShowMoreRunnable(SetTextRunnable setTextRunnable) {
        super();
        this.setTextRunnable = setTextRunnable;
    }

    @Override
    public void run() {
        setTextRunnable.view.setText(setTextRunnable.view.spannableText);
        RichTextView.appendMoreLink(setTextRunnable.view, RichTextView.getTrimLength(setTextRunnable.view), RichTextView.getViewContext(setTextRunnable.view).getString(StringIds.more));
    }
}
