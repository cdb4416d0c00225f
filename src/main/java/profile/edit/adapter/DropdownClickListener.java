package profile.edit.adapter;

import android.view.View;

/**
 * A tap on a dropdown attribute: the screen lets the user pick one of its choices.
 */
public class DropdownClickListener implements View.OnClickListener {

    private final ProfileAttributeAdapter adapter;
    private final int position;

    DropdownClickListener(ProfileAttributeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.getListener() != null && position < adapter.getAttributes().size()) {
            adapter.getListener().onAttributeChanged(adapter.getAttributes().get(position), position);
        }
    }
}
