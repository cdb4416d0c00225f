/*
 * Builds a labelled date field from a layout, keeps the chosen date in two forms and lets the user
 * change it with a DatePickerDialog. dateValue holds the date as a yyyy-MM-dd string formatted
 * with Locale.US, while the text box shows the same date in the device's medium date format;
 * showDate is the one method that sets both. Dates from the attribute and from dateValue are read
 * back through parse, which accepts only a strict yyyy-MM-dd prefix. setAttribute only stores the
 * attribute; the label, hint and shown date each need their own call.
 */
package com.cybenex.settings.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputLayout;

import app.R;

import com.cybenex.users.newmodels.UserProfileAttribute;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A labelled date field of the profile: tapping it opens a date picker. The attribute's value is kept as
 * yyyy-MM-dd and shown in the user's date format.
 */
public class CustomDatePickerEditText extends LinearLayout {

    /**
     * Used both to format dateValue and to parse; its length of 10 is also the prefix parse reads.
     */
    public static final String VALUE_FORMAT = "yyyy-MM-dd";

    public TextInputLayout inputLayout;
    public EditText editText;
    public UserProfileAttribute attribute;
    public String dateValue;

    public CustomDatePickerEditText(Context context) {
        this(context, null);
    }

    public CustomDatePickerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_custom_date_picker_edit_text, this, true);
        inputLayout = findViewById(R.id.tilDateField);
        editText = findViewById(R.id.etDateField);
        // The field cannot take focus, so no keyboard opens and typing is not possible; a tap
        // opens the picker instead.
        editText.setFocusable(false);
        editText.setClickable(true);
        editText.setOnClickListener(view -> showPicker());
    }

    public EditText getEditText() {
        return editText;
    }

    public void setAttribute(UserProfileAttribute attribute) {
        this.attribute = attribute;
    }

    public void setLabel(UserProfileAttribute attribute) {
        String label = attribute.getAttributeLabel() == null ? "" : attribute.getAttributeLabel();
        // An asterisk is added only when the attribute is mandatory and the label is not empty,
        // e.g. "Birthday" becomes "Birthday*".
        inputLayout.setHint(attribute.isMandatory() && !TextUtils.isEmpty(label) ? label + "*" : label);
    }

    public void setHint(UserProfileAttribute attribute) {
        // The hint wins over the placeholder; with neither, the hint from the layout stays.
        if (!TextUtils.isEmpty(attribute.getHint())) {
            editText.setHint(attribute.getHint());
        } else if (!TextUtils.isEmpty(attribute.getPlaceholder())) {
            editText.setHint(attribute.getPlaceholder());
        }
    }

    /**
     * Shows the attribute's date, if it has one.
     */
    public void setDateToEditText(UserProfileAttribute attribute) {
        Object value = attribute.getValue();
        // String.valueOf lets non-string values be parsed too; a value that does not parse leaves
        // the field and dateValue as they were.
        Date date = value == null ? null : parse(String.valueOf(value));
        if (date != null) {
            showDate(date);
        }
    }

    public void setError(String error) {
        inputLayout.setError(error);
    }

    /**
     * The picked date as yyyy-MM-dd, or null while none is picked.
     */
    public String getDateValue() {
        return dateValue;
    }

    public void showPicker() {
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the date already picked, or on today when dateValue is null or does
        // not parse.
        Date current = dateValue == null ? null : parse(dateValue);
        if (current != null) {
            calendar.setTime(current);
        }
        DatePickerDialog dialog = new DatePickerDialog(getContext(), (picker, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // clear() drops the current time of day, so the picked date is at midnight; the
            // dialog's month is zero-based, as Calendar.set expects.
            picked.clear();
            picked.set(year, month, day);
            showDate(picked.getTime());
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    public void showDate(Date date) {
        // Locale.US keeps the stored value in ASCII digits whatever the device locale.
        dateValue = new SimpleDateFormat(VALUE_FORMAT, Locale.US).format(date);
        editText.setText(DateFormat.getDateInstance(DateFormat.MEDIUM).format(date));
    }

    public static Date parse(String value) {
        // A value shorter than 10 characters gives null; a longer one is cut to its first 10, so
        // "1990-05-17T08:30:00Z" is read as 1990-05-17.
        if (TextUtils.isEmpty(value) || value.length() < VALUE_FORMAT.length()) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(VALUE_FORMAT, Locale.US);
            // Non-lenient parsing rejects dates such as 2021-02-30 instead of rolling them into
            // March.
            format.setLenient(false);
            return format.parse(value.substring(0, VALUE_FORMAT.length()));
        } catch (ParseException e) {
            return null;
        }
    }
}
