package profile.edit.adapter;

import android.view.View;

import com.cybenex.users.newmodels.UserProfileAttribute;

/**
 * Checks a text area attribute when its field loses the focus, and shows what is wrong under it.
 */
public class TextAreaFocusListener implements View.OnFocusChangeListener {

    private final ProfileAttributeAdapter adapter;
    private final int position;
    private final ProfileAttributeAdapter.TextAreaViewHolder holder;

    TextAreaFocusListener(ProfileAttributeAdapter adapter, int position, ProfileAttributeAdapter.TextAreaViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        int current = holder.getAdapterPosition() >= 0 ? holder.getAdapterPosition() : position;
        if (hasFocus || current >= adapter.getAttributes().size()) {
            return;
        }
        UserProfileAttribute attribute = adapter.getAttributes().get(current);
        holder.customProfileEditText.validate(holder.customProfileEditText.getEditText(),
                attribute.getAttributeName(), attribute.getAttributeLabel());
    }
}
