/*
 * When the email field loses focus, validates its current text with the field's validate method,
 * using the rule key "email" and the email attribute's label; gaining focus does nothing. The
 * field and attribute are fetched from the activity on each call.
 */
package app.lifecycle.callbacks;

import android.view.View;

import com.cybenex.app.activities.RequestKeyActivity;

/**
 * Checks the request form's email field when it loses focus.
 */
public class EmailFocusListener implements View.OnFocusChangeListener {

    public final RequestKeyActivity activity;

    public EmailFocusListener(RequestKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            RequestKeyActivity.getEtEmail(activity).validate(RequestKeyActivity.getEtEmail(activity).getEditText(), "email", RequestKeyActivity.getEmailAttribute(activity).getAttributeLabel());
        }
    }
}
