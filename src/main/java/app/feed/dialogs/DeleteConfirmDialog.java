/*
 * Wraps an AlertDialog that is built once in the constructor. Its Yes and No buttons are routed to
 * onConfirmClick and onCancelClick, and each of these dismisses the dialog before telling the
 * listener.
 */
package app.feed.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.StringIds;

/**
 * Asks whether to delete (a post): "Yes" confirms to the listener, "No" cancels.
 */
public class DeleteConfirmDialog {

    public final AlertDialog dialog;
    public final DeleteConfirmListener listener;

    public DeleteConfirmDialog(Context context, String title, String message, DeleteConfirmListener listener) {
        this.listener = listener;
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(StringIds.yes, this::onConfirmClick)
                .setNegativeButton(StringIds.no, this::onCancelClick)
                .create();
    }

    public void show() {
        dialog.show();
    }

    public final void onConfirmClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // The listener may be null; the dialog still closes.
        if (listener != null) {
            listener.onConfirm();
        }
    }

    /**
     * Only the No button reaches this method; closing the dialog by back press or an outside touch
     * calls neither listener method.
     */
    public final void onCancelClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        if (listener != null) {
            listener.onCancel();
        }
    }
}
