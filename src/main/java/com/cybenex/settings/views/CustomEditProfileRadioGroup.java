/*
 * Inflates a label, an error line and a RadioGroup, then fills the group from an attribute's
 * choices so that a checked button's id is the id of its choice. setData rebuilds all buttons each
 * time it runs, and setError shows or hides the error line.
 */
package com.cybenex.settings.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.R;

import com.cybenex.users.newmodels.UserProfileAttribute;

/**
 * A labelled radio attribute of the profile: one radio button per choice, the choice's id as the button's id.
 */
public class CustomEditProfileRadioGroup extends LinearLayout {

    public TextView tvLabel;
    public TextView tvError;
    public RadioGroup radioGroup;

    public CustomEditProfileRadioGroup(Context context) {
        this(context, null);
    }

    public CustomEditProfileRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_custom_radio_group, this, true);
        tvLabel = findViewById(R.id.tvRadioLabel);
        tvError = findViewById(R.id.tvRadioError);
        radioGroup = findViewById(R.id.rgChoices);
    }

    public TextView getTvLabel() {
        return tvLabel;
    }

    public RadioGroup getRadioGroup() {
        return radioGroup;
    }

    /**
     * Shows the label and a button per choice, the selected one checked.
     */
    public void setData(UserProfileAttribute attribute) {
        String label = attribute.getAttributeLabel() == null ? "" : attribute.getAttributeLabel();
        // Here the asterisk follows a space, e.g. "Gender *", unlike the text fields' "Gender*".
        tvLabel.setText(attribute.isMandatory() && !TextUtils.isEmpty(label) ? label + " *" : label);
        // Old buttons are removed first, so calling setData again does not stack a second set.
        radioGroup.removeAllViews();
        if (attribute.getChoices() == null) {
            return;
        }
        for (UserProfileAttribute choice : attribute.getChoices()) {
            // Null entries in the choice list are skipped without a button.
            if (choice == null) {
                continue;
            }
            RadioButton button = new RadioButton(getContext());
            // RadioGroup.getCheckedRadioButtonId then returns the choice's id; two choices with
            // the same id would give two buttons with one id.
            button.setId(choice.getId());
            button.setText(choice.getAttributeLabel());
            radioGroup.addView(button);
            // If several choices are marked selected, the group keeps only one checked, the last
            // of them.
            if (choice.isSelected()) {
                button.setChecked(true);
            }
        }
    }

    public void setError(String error) {
        // A null or empty message hides the error line instead of showing blank text.
        if (TextUtils.isEmpty(error)) {
            tvError.setVisibility(GONE);
        } else {
            tvError.setText(error);
            tvError.setVisibility(VISIBLE);
        }
    }
}
