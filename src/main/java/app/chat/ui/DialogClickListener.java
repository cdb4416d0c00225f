/*
 * Handles a dialog button press from the notifications fragment. If the fragment's host is a
 * BaseActivity it opens the app settings, passing 104, and it always dismisses the dialog.
 */
package app.chat.ui;

import android.content.DialogInterface;

import app.base.BaseActivity;

public class DialogClickListener implements DialogInterface.OnClickListener {
    public final NotificationsFragment notificationsFragment;

    public DialogClickListener(NotificationsFragment notificationsFragment) {
        this.notificationsFragment = notificationsFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.notificationsFragment.getActivity() instanceof BaseActivity) {
            this.notificationsFragment.openAppSettings(104);
        }

        dialog.dismiss();
    }

}
