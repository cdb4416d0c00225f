package com.cybenex.settings.views;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.widget.EditText;

import app.R;

import com.cybenex.users.newmodels.UserProfileAttribute;

/**
 * The answer field of a text question. Its attribute name says what it takes: "email" an email address,
 * "phone" a phone number, "survey_text_letter_only" letters and spaces only, "survey_multiple_line_text"
 * several lines; a mandatory field may not be empty.
 */
public class HESurveyEditText extends CustomProfileEditText {

    public static final String LETTERS_ONLY = "survey_text_letter_only";
    public static final String MULTI_LINE = "survey_multiple_line_text";

    public HESurveyEditText(Context context) {
        super(context);
    }

    public HESurveyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(UserProfileAttribute attribute) {
        this.attribute = attribute;
        String name = attribute.getAttributeName();
        if ("email".equalsIgnoreCase(name)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if ("phone".equalsIgnoreCase(name)) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (MULTI_LINE.equals(name)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            editText.setMinLines(3);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * What is wrong with the value for the field named so, or "" when nothing is wrong with what was typed
     * (an empty field has no format error: whether it may be empty is the mandatory check's part).
     */
    public String getErrorMessage(String name) {
        String value = editText.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        if ("email".equalsIgnoreCase(name) && !Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            return getContext().getString(R.string.error_invalid_email);
        }
        if ("phone".equalsIgnoreCase(name) && !Patterns.PHONE.matcher(value).matches()) {
            return getContext().getString(R.string.error_invalid_phone);
        }
        if (LETTERS_ONLY.equals(name) && !value.matches("[\\p{L} ]+")) {
            return getContext().getString(R.string.error_letters_only);
        }
        return "";
    }

    /**
     * Whether the field's value may be sent: not empty when mandatory, and in the field's format.
     */
    public boolean validate(EditText field, String name) {
        String value = field.getText().toString().trim();
        boolean valid;
        if (TextUtils.isEmpty(value)) {
            valid = attribute == null || !attribute.isMandatory();
        } else {
            valid = TextUtils.isEmpty(getErrorMessage(name));
        }
        inputLayout.setError(valid ? null : getErrorMessage(name));
        if (attribute != null) {
            attribute.setValid(valid);
        }
        return valid;
    }
}
