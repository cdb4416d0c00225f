package app.engagement.dialogs;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Recomputes the points the recognition takes (points × recipients) as they are typed, and shows the error instead
 * of Done when that passes the points available.
 */
public class AddPointsTextWatcher implements TextWatcher {

    public final AddPointsDialog dialog;

    public AddPointsTextWatcher(AddPointsDialog dialog) {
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
        String text = s.toString().trim();
        long points = TextUtils.isEmpty(text) ? 0 : Long.parseLong(text);
        long deduction = dialog.userCount == 0 ? points : dialog.userCount * points;
        if (dialog.userCount != 0) {
            dialog.llDeduction.setVisibility(View.VISIBLE);
            dialog.tvDeduction.setText(": " + deduction);
        }
        dialog.setErrorVisibility(deduction > dialog.totalPoints);
    }
}
