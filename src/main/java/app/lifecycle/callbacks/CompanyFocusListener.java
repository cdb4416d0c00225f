/*
 * When the company field loses focus, validates its current text with the field's validate method,
 * using the rule key "preferredname" and the company attribute's label; gaining focus does
 * nothing. The field and attribute are fetched from the activity on each call.
 */
package app.lifecycle.callbacks;

import android.view.View;

import com.cybenex.app.activities.RequestKeyActivity;

/**
 * Checks the request form's preferredname field when it loses focus.
 */
public class CompanyFocusListener implements View.OnFocusChangeListener {

    public final RequestKeyActivity activity;

    public CompanyFocusListener(RequestKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            RequestKeyActivity.getEtCompany(activity).validate(RequestKeyActivity.getEtCompany(activity).getEditText(), "preferredname", RequestKeyActivity.getCompanyAttribute(activity).getAttributeLabel());
        }
    }
}
