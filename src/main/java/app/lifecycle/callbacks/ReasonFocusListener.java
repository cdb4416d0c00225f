/*
 * Validates the reason field once focus leaves it. It passes the field's EditText, the key
 * "reason_for_access_code" and the localized R.string.reason label to validate. Gaining focus does
 * nothing, so the check runs only when the user moves on.
 */
package app.lifecycle.callbacks;

import android.view.View;

import app.R;

import com.cybenex.app.activities.RequestKeyActivity;

/**
 * Checks the request form's reason_for_access_code field when it loses focus.
 */
public class ReasonFocusListener implements View.OnFocusChangeListener {

    public final RequestKeyActivity activity;

    public ReasonFocusListener(RequestKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            RequestKeyActivity.getEtTellUsWhy(activity).validate(RequestKeyActivity.getEtTellUsWhy(activity).getEditText(), "reason_for_access_code", activity.getString(R.string.reason));
        }
    }
}
