/*
 * Validates the title field once focus leaves it. It passes the field's own EditText, the key
 * "title" and the title attribute's label to the field's validate method. Gaining focus does
 * nothing.
 */
package app.lifecycle.callbacks;

import android.view.View;

import com.cybenex.app.activities.RequestKeyActivity;

/**
 * Checks the request form's title field when it loses focus.
 */
public class TitleFocusListener implements View.OnFocusChangeListener {

    public final RequestKeyActivity activity;

    public TitleFocusListener(RequestKeyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            RequestKeyActivity.getEtTitle(activity).validate(RequestKeyActivity.getEtTitle(activity).getEditText(), "title", RequestKeyActivity.getTitleAttribute(activity).getAttributeLabel());
        }
    }
}
