/*
 * Runs on the UI thread after CommentTextTask has built the text. It shows view.spannableText with
 * an end ellipsis, installs LinkTouchMovementMethod, and turns off focus, long click, selection
 * and the cursor.
 */
package app.autolink.text;

import android.text.InputType;
import android.text.TextUtils;

import com.cybenex.util.Utilities;

public class TextViewConfigurer implements Runnable {
    public final CommentTextTask commentTask;

    public TextViewConfigurer(CommentTextTask commentTask) {
        super();
        this.commentTask = commentTask;
    }

    @Override
    public void run() {
        try {
            commentTask.view.setEllipsize(TextUtils.TruncateAt.END);
            commentTask.view.setText(commentTask.view.spannableText);
            commentTask.view.setMovementMethod(new LinkTouchMovementMethod());// 设置链接点击处理
            // Failures in this block are only logged; the text and link handling set above stay in
            // place.
            try {
                commentTask.view.clearFocus();
                commentTask.view.setFocusable(false);
                commentTask.view.setLongClickable(false);
                commentTask.view.setTextIsSelectable(false);
                commentTask.view.setCursorVisible(false);
                commentTask.view.setRawInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } catch (Exception e) {
                Utilities.Log(e);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }
}
