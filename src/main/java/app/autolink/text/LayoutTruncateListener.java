/*
 * One-shot layout listener that truncates a RichTextView's text once the view has been laid out.
 */
package app.autolink.text;

import android.text.SpannableStringBuilder;
import android.view.ViewTreeObserver;

import com.cybenex.autolinklibrary.RichTextView;

public class LayoutTruncateListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RichTextView view;

    public LayoutTruncateListener(RichTextView view) {
        super();
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so truncation happens once rather than on every later
        // layout pass.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        SpannableStringBuilder text = view.spannableText;
        if (text != null && text.length() > RichTextView.getMaxLength(view)) {
            RichTextView.truncate(view);
        } else if (view.spannableText != null && view.spannableText.length() < RichTextView.getMaxLength(view) && RichTextView.countLines(view.spannableText.toString()) > 3) {// 如果行数超过 3 就执行省略
            RichTextView.truncate(view);
        }
    }
}
