/*
 * Writes each edit of a profile text or text area field back into the adapter's attribute list,
 * then notifies the adapter's listener. The adapter gives each watcher the row's position and
 * holder when it is built. On each edit the holder's live adapter position is preferred over that
 * stored position, so the attribute updated is the one the row shows now.
 */
package profile.edit.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.recyclerview.widget.RecyclerView;

import com.cybenex.users.newmodels.UserProfileAttribute;

/**
 * Keeps a text, phone or text area attribute's value as it is typed and tells the screen.
 */
public class ProfileTextWatcher implements TextWatcher {

    private final ProfileAttributeAdapter adapter;
    private final int position;
    /**
     * Stored as the base ViewHolder so both constructors can share the field; only its adapter
     * position is read.
     */
    private final RecyclerView.ViewHolder holder;

    ProfileTextWatcher(ProfileAttributeAdapter adapter, int position, ProfileAttributeAdapter.TextViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    ProfileTextWatcher(ProfileAttributeAdapter adapter, int position, ProfileAttributeAdapter.TextAreaViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // getAdapterPosition() returns -1 (NO_POSITION) while the row is being rebound or removed,
        // and then the position given at construction is used instead.
        int current = holder.getAdapterPosition() >= 0 ? holder.getAdapterPosition() : position;
        // Guards a stale position after the list shrank: with 3 attributes, a current position of
        // 3 returns without writing anything.
        if (current >= adapter.getAttributes().size()) {
            return;
        }
        UserProfileAttribute attribute = adapter.getAttributes().get(current);
        attribute.setValue(s.toString().trim());
        // The value is stored trimmed, and only a non-blank value marks the attribute valid; a
        // blank value leaves the valid flag as it was.
        if (!s.toString().trim().isEmpty()) {
            attribute.setValid(true);
        }
        if (adapter.getListener() != null) {
            adapter.getListener().onAttributeChanged(attribute, current);
        }
    }
}
