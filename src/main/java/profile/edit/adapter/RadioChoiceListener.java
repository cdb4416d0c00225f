/*
 * Keeps a radio row's choices in step with the checked button. Each non-null choice is marked
 * selected only when its id equals checkedId, and that id is stored as the attribute's value. The
 * row is looked up by the holder's current adapter position.
 */
package profile.edit.adapter;

import android.widget.RadioGroup;

import com.cybenex.users.newmodels.UserProfileAttribute;

public class RadioChoiceListener implements RadioGroup.OnCheckedChangeListener {

    private final ProfileAttributeAdapter.RadioGroupViewHolder holder;
    private final ProfileAttributeAdapter adapter;

    public RadioChoiceListener(ProfileAttributeAdapter.RadioGroupViewHolder holder, ProfileAttributeAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (adapter.getAttributes().get(holder.getAdapterPosition()).getChoices() != null && !adapter.getAttributes().get(holder.getAdapterPosition()).getChoices().isEmpty()) {
            for (UserProfileAttribute choices : adapter.getAttributes().get(holder.getAdapterPosition()).getChoices()) {
                if (choices != null) {
                    // For example, with ids 10, 11, 12 and checkedId 11, only 11 is selected and
                    // the value becomes 11. With no match, all choices are cleared and the value
                    // stays unchanged.
                    if (choices.getId() == checkedId) {
                        choices.setSelected(true);
                        adapter.getAttributes().get(holder.getAdapterPosition()).setValue(choices.getId());
                    } else {
                        choices.setSelected(false);
                    }
                }
            }

        }
    }
}
