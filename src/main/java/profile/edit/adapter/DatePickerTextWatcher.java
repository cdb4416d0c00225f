/*
 * After each text change, writes the date picker's value into the attribute at the holder's
 * current position, clears the invalid state and error once the value is non-empty, and tells the
 * adapter's listener.
 */
package profile.edit.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.cybenex.users.newmodels.UserProfileAttribute;

/**
 * Keeps a date attribute's value when a date is picked.
 */
public class DatePickerTextWatcher implements TextWatcher {

    private final ProfileAttributeAdapter.DatePickerViewHolder holder;
    private final ProfileAttributeAdapter adapter;

    DatePickerTextWatcher(ProfileAttributeAdapter.DatePickerViewHolder holder, ProfileAttributeAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The live adapter position is used, not one captured at bind time, so a rebound holder
        // updates the attribute it now shows; -1 during layout changes is rejected below.
        int position = holder.getAdapterPosition();
        if (position < 0 || position >= adapter.getAttributes().size()) {
            return;
        }
        UserProfileAttribute attribute = adapter.getAttributes().get(position);
        String value = holder.customDatePickerEditText.getDateValue();
        attribute.setValue(value);
        // A null or empty value is still stored, but validity and the error stay as they were.
        if (value != null && !value.isEmpty()) {
            attribute.setValid(true);
            holder.customDatePickerEditText.setError(null);
        }
        if (adapter.getListener() != null) {
            adapter.getListener().onAttributeChanged(attribute, position);
        }
    }
}
