/*
 * Handles taps on the external share row: it calls the dialog's listener to share externally, then
 * dismisses the dialog.
 */
package app.engagement.dialogs;

import android.view.View;

public class ShareExternalClickListener implements View.OnClickListener {

    public final ShareDialog shareDialog;

    public ShareExternalClickListener(ShareDialog shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onClick(View v) {
        ShareDialog.getListener(shareDialog).shareExternal();
        shareDialog.dismiss();
    }
}
