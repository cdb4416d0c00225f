/*
 * Stores a finished SpannableStringBuilder on the view and installs LinkTouchMovementMethod. It
 * then posts a ShowMoreRunnable to the activity's UI thread, which displays the text and adds the
 * more link.
 */
package app.autolink.text;

import android.app.Activity;
import android.text.SpannableStringBuilder;

import com.cybenex.autolinklibrary.RichTextView;

/**
 * 通过runnable通知UI线程更新
 */
public class SetTextRunnable implements Runnable {
    public final SpannableStringBuilder builder;
    public final RichTextView view;

    public SetTextRunnable(RichTextView view, SpannableStringBuilder spannableStringBuilder) {
        this.view = view;
        this.builder = spannableStringBuilder;
    }

    @Override
    public void run() {
        try {
            view.spannableText = builder;
            view.setMovementMethod(new LinkTouchMovementMethod());

            ((Activity) RichTextView.getViewContext(view)).runOnUiThread(new ShowMoreRunnable(this));
        } catch (Exception e) {
            // A context that is not an Activity lands here; the text has been stored on the view
            // but is never shown.
            e.printStackTrace();
        }
    }
}
