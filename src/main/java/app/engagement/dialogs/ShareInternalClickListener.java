/*
 * Handles taps on the internal share row: it calls the dialog's listener to share internally, then
 * dismisses the dialog.
 */
package app.engagement.dialogs;

import android.view.View;

public class ShareInternalClickListener implements View.OnClickListener {

    public final ShareDialog shareDialog;

    public ShareInternalClickListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onClick(View v) {
        ShareDialog.getListener(shareDialog).shareInternal();
        shareDialog.dismiss();
    }
}
