package app.feed.dialogs;

/**
 * Told whether the user confirmed the delete or cancelled it.
 */
public interface DeleteConfirmListener {
    void onConfirm();

    void onCancel();
}
