/*
 * Validates a text or text area row when its field loses focus, passing the attribute's name and
 * label to the custom edit text's validate. Both constructors store the same things and differ
 * only in the holder type they accept.
 */
package profile.edit.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.settings.views.CustomProfileEditText;
import com.cybenex.users.newmodels.UserProfileAttribute;

/**
 * Checks a text, phone or text area attribute when its field loses the focus, and shows what is wrong under it.
 */
public class ProfileFocusListener implements View.OnFocusChangeListener {

    private final ProfileAttributeAdapter adapter;
    private final int position;
    private final RecyclerView.ViewHolder holder;
    private final CustomProfileEditText field;

    ProfileFocusListener(ProfileAttributeAdapter adapter, int position, ProfileAttributeAdapter.TextViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.field = holder.customProfileEditText;
    }

    ProfileFocusListener(ProfileAttributeAdapter adapter, int position, ProfileAttributeAdapter.TextAreaViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.field = holder.customProfileEditText;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Prefers the holder's live adapter position and falls back to the bind-time position when
        // it is -1, e.g. while the row is being removed.
        int current = holder.getAdapterPosition() >= 0 ? holder.getAdapterPosition() : position;
        // Gaining focus does nothing, and a position past the list end is skipped so get() cannot
        // throw.
        if (hasFocus || current >= adapter.getAttributes().size()) {
            return;
        }
        UserProfileAttribute attribute = adapter.getAttributes().get(current);
        field.validate(field.getEditText(),
                attribute.getAttributeName(), attribute.getAttributeLabel());
    }
}
