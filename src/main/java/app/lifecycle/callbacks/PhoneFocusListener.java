/*
 * Validates the phone field once focus leaves it. On losing focus it passes the field's own
 * EditText, the key "phone" and the phone attribute's label to the field's validate method.
 * Gaining focus does nothing.
 */
package app.lifecycle.callbacks;

import android.view.View;

import com.cybenex.app.activities.RequestKeyActivity;

/**
 * Checks the request form's phone field when it loses focus.
 */
public class PhoneFocusListener implements View.OnFocusChangeListener {

    public final RequestKeyActivity activity;

    public PhoneFocusListener(RequestKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            RequestKeyActivity.getEtPhone(activity).validate(RequestKeyActivity.getEtPhone(activity).getEditText(), "phone", RequestKeyActivity.getPhoneAttribute(activity).getAttributeLabel());
        }
    }
}
