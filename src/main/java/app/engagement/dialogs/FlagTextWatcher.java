/*
 * Keeps the flag dialog's character count in step with the reason text by writing the full length
 * after every edit.
 */
package app.engagement.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many characters the reason of a flag has.
 */
public class FlagTextWatcher implements TextWatcher {

    public final FlagDialog dialog;

    public FlagTextWatcher(FlagDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The count view may be null, in which case the update is skipped instead of failing.
        if (dialog.countView != null) {
            dialog.countView.setText(String.valueOf(s.length()));
        }
    }
}
