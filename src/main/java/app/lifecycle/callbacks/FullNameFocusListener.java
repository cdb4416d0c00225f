/*
 * When the full-name field loses focus, validates its current text with the field's validate
 * method, using the rule key "fullName" and the full-name attribute's label; gaining focus does
 * nothing. The field and attribute are fetched from the activity on each call.
 */
package app.lifecycle.callbacks;

import android.view.View;

import com.cybenex.app.activities.RequestKeyActivity;

/**
 * Checks the request form's fullName field when it loses focus.
 */
public class FullNameFocusListener implements View.OnFocusChangeListener {

    public final RequestKeyActivity activity;

    public FullNameFocusListener(RequestKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            RequestKeyActivity.getEtFullName(activity).validate(RequestKeyActivity.getEtFullName(activity).getEditText(), "fullName", RequestKeyActivity.getFullNameAttribute(activity).getAttributeLabel());
        }
    }
}
