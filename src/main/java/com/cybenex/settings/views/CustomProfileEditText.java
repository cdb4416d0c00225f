/*
 * Inflates a TextInputLayout around an EditText and fills it from a profile attribute: the hint
 * label, the keyboard type and the current value. validate picks its check from the attribute's
 * name, not its type, shows the message through the layout's error and writes the outcome back
 * with setValid. getText and validate both trim, so leading and trailing spaces do not count. If
 * setData has not run, attribute is null and validate treats the field as mandatory with a null
 * label.
 */
package com.cybenex.settings.views;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;

import app.R;

import com.cybenex.users.newmodels.UserProfileAttribute;

/**
 * A labelled profile field that checks its value: a mandatory field may not be empty, an email must be an
 * email address and a phone number a phone number.
 */
public class CustomProfileEditText extends LinearLayout {

    public TextInputLayout inputLayout;
    public EditText editText;
    public UserProfileAttribute attribute;

    public CustomProfileEditText(Context context) {
        this(context, null);
    }

    public CustomProfileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_custom_profile_edit_text, this, true);
        inputLayout = findViewById(R.id.tilProfileField);
        editText = findViewById(R.id.etProfileField);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString().trim();
    }

    public void setData(UserProfileAttribute attribute) {
        this.attribute = attribute;
        String label = attribute.getAttributeLabel() == null ? "" : attribute.getAttributeLabel();
        inputLayout.setHint(attribute.isMandatory() && !TextUtils.isEmpty(label) ? label + "*" : label);
        // Type PHONE is checked first, then TEXTAREA, then the name email; any other attribute
        // keeps the layout's input type. A field named phone whose type is not PHONE still gets
        // the phone check in validate.
        if ("PHONE".equalsIgnoreCase(attribute.getAttributeType())) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if ("TEXTAREA".equalsIgnoreCase(attribute.getAttributeType())) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        } else if ("email".equalsIgnoreCase(attribute.getAttributeName())) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        setValue(attribute.getValue());
    }

    /**
     * Shows the attribute's current value (a number without a needless ".0").
     */
    public void setValue(Object value) {
        String text = "";
        // A whole Double such as 42.0 is shown as 42; a fractional one such as 4.5 keeps its
        // decimals, and null shows as an empty field.
        if (value instanceof Double && ((Double) value) == Math.floor((Double) value)) {
            text = String.valueOf(((Double) value).longValue());
        } else if (value != null) {
            text = String.valueOf(value);
        }
        // Text is set only when it differs, so the same value is not written into the field again.
        if (!text.equals(editText.getText().toString())) {
            editText.setText(text);
        }
    }

    /**
     * Checks the field against its attribute (see {@link #validate(EditText, String, String)}).
     */
    public boolean validate() {
        String name = attribute != null ? attribute.getAttributeName() : null;
        String label = attribute != null ? attribute.getAttributeLabel() : null;
        return validate(editText, name, label);
    }

    /**
     * Checks the field's value, shows what is wrong under it and returns whether it is valid.
     */
    public boolean validate(EditText field, String name, String label) {
        String value = field.getText().toString().trim();
        String error = null;
        if (TextUtils.isEmpty(value)) {
            // With no attribute the field counts as mandatory.
            if (attribute == null || attribute.isMandatory()) {
                error = getContext().getString(R.string.error_field_required, label);
            }
        } else if ("email".equalsIgnoreCase(name) && !Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            error = getContext().getString(R.string.error_invalid_email);
        } else if ("phone".equalsIgnoreCase(name) && !Patterns.PHONE.matcher(value).matches()) {
            error = getContext().getString(R.string.error_invalid_phone);
        }
        inputLayout.setError(error);
        if (attribute != null) {
            // The result is stored on the attribute as well as returned.
            attribute.setValid(error == null);
        }
        return error == null;
    }
}
