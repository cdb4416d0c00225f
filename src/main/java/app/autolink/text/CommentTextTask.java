/*
 * Prepares a comment's text for a RichTextView. It gathers the mentioned users, optionally turns
 * newlines into spaces and builds the rich text, then posts a TextViewConfigurer to the activity's
 * UI thread, which shows the result.
 */
package app.autolink.text;

import android.app.Activity;

import com.cybenex.autolinklibrary.RichTextView;
import com.cybenex.content.new_models.Comment;

import java.util.ArrayList;

public class CommentTextTask implements Runnable {
    public final RichTextView view;
    public final Comment comment;
    public final boolean flattenNewlines;

    public CommentTextTask(RichTextView view, Comment comment, boolean flattenNewlines) {
        this.view = view;
        this.comment = comment;
        this.flattenNewlines = flattenNewlines;
    }

    @Override
    public void run() {
        try {
            String str = comment.getComment();
            ArrayList mentions = new ArrayList<>();
            // With no mentions, an empty list is passed rather than null.
            if (comment.getMentionedUsers() != null && !comment.getMentionedUsers().isEmpty()) {
                mentions.addAll(comment.getMentionedUsers());
            }

            str = new String(str);
            // Each newline becomes one space, so a two-line comment shows as one line.
            if (flattenNewlines) str = str.replaceAll("\\n", " ");//去掉换行
            RichTextView.buildText(view, str, mentions);
            ((Activity) RichTextView.getViewContext(view)).runOnUiThread(new TextViewConfigurer(this));
        } catch (Exception e) {
            // A null comment text, or a view whose context is not an Activity, ends here with a
            // stack trace and nothing shown.
            e.printStackTrace();
        }
    }
}
