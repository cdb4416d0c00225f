/*
 * Builds its layout in code: a horizontal row with the spinner then the message, padded 24 dp, and
 * it cannot be cancelled by back or an outside touch. applyWidget tints the spinner with the
 * widget's toolbar color, and setMessage takes a string resource id.
 */
package lib.core.media.album.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cybenex.hemediapicker.album.api.widget.Widget;

/** A spinner with a message, tinted with the picker's colors, shown while the picks are processed. */
public class ProgressDialog extends Dialog {

    public final ProgressBar progressBar;
    public final TextView messageView;

    public ProgressDialog(Context context) {
        super(context);
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // dp to px: 24 times density, truncated, e.g. 72 px at density 3.0.
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(progressBar);
        layout.addView(messageView);
        setContentView(layout);
    }

    public void applyWidget(Widget widget) {
        // With a null widget the spinner keeps its default tint.
        if (widget != null) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(widget.getToolbarColor()));
        }
    }

    public void setMessage(int message) {
        messageView.setText(message);
    }
}
