/*
 * Callback pair for a dialog's confirm and cancel actions.
 */
package app.ui.callback;

public interface DialogActionListener {
     void onConfirm();
     void onCancel();
}
