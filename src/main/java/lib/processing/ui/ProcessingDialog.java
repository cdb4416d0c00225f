/*
 * Dialog whose only content is a padded TextView showing the file name of an output path, while
 * the full path is kept for getOutputPath.
 */
package lib.processing.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import java.io.File;

/** Tells which edited file (a crop or a trim) is being taken into the selection. */
public class ProcessingDialog extends Dialog {

    public final TextView messageView;
    public String outputPath;

    public ProcessingDialog(Context context) {
        super(context);
        messageView = new TextView(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        setContentView(messageView);
    }

    public void setOutputPath(String path) {
        outputPath = path;
        // A null path is still stored and shows empty text; "/cache/trim_1.mp4" shows
        // "trim_1.mp4".
        messageView.setText(path == null ? "" : new File(path).getName());
    }

    public String getOutputPath() {
        return outputPath;
    }
}
