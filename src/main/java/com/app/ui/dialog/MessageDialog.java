/*
 * Wraps an AppCompat AlertDialog that is built once in the constructor; show and dismiss only
 * forward to it. Each button gets its own ButtonListener carrying a positive flag. That listener
 * dismisses the dialog and then calls the matching DialogActionListener method.
 */
package com.app.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.ui.callback.DialogActionListener;

/**
 * An alert with a title, a message and up to two buttons: the positive one calls the listener's onConfirm,
 * the negative one its onCancel (a button whose text is empty is left out).
 */
public class MessageDialog {

    public final AlertDialog dialog;

    public MessageDialog(Activity activity, String title, String message, DialogActionListener listener,
                         boolean cancelable, String positiveText, String negativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A null or empty title leaves the dialog with no title area.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // When cancelable is false, back and outside touches do not close the dialog. Either way,
        // onCancel comes only from the negative button, never from cancelling.
        builder.setCancelable(cancelable);
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, new ButtonListener(listener, true));
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, new ButtonListener(listener, false));
        }
        dialog = builder.create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class ButtonListener implements DialogInterface.OnClickListener {
        public final DialogActionListener listener;
        public final boolean positive;

        public ButtonListener(DialogActionListener listener, boolean positive) {
            this.listener = listener;
            this.positive = positive;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog is dismissed before the listener runs, so it closes even when the
            // listener is null.
            dialog.dismiss();
            if (listener != null) {
                if (positive) {
                    listener.onConfirm();
                } else {
                    listener.onCancel();
                }
            }
        }
    }
}
