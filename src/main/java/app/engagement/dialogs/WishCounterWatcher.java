/*
 * Keeps WishDialog's character counter and send button in step with the comment text as it is
 * typed, using the dialog's static accessors. Only onTextChanged does any work.
 */
package app.engagement.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.R;

public class WishCounterWatcher implements TextWatcher {

    public final WishDialog wishDialog;

    public WishCounterWatcher(WishDialog wishDialog) {
        this.wishDialog = wishDialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The counter is shown only while there is text.
        if (s.length() > 0)
            WishDialog.getCountText(wishDialog).setVisibility(View.VISIBLE);
        else
            WishDialog.getCountText(wishDialog).setVisibility(View.GONE);
        // Within the limit, the counter uses the normal text colour and the send button shows for
        // any non-empty text. Past the limit, the counter turns red and the send button is hidden.
        // For example, 1001 characters shows "1001/1000" in red with no send button.
        if (s.length() <= WishDialog.MAX_CHARACTERS) {
            WishDialog.getCountText(wishDialog).setText(s.length() + "/" + WishDialog.MAX_CHARACTERS);
            WishDialog.getCountText(wishDialog).setTextColor(wishDialog.getContext().getResources().getColor(R.color.text_color));
            if (s.length() > 0)
                WishDialog.getSendButton(wishDialog).setVisibility(View.VISIBLE);
            else
                WishDialog.getSendButton(wishDialog).setVisibility(View.GONE);
        } else if (s.length() > WishDialog.MAX_CHARACTERS) {
            WishDialog.getCountText(wishDialog).setTextColor(wishDialog.getResources().getColor(R.color.red));
            WishDialog.getCountText(wishDialog).setText(s.length() + "/" + WishDialog.MAX_CHARACTERS);
            WishDialog.getSendButton(wishDialog).setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
