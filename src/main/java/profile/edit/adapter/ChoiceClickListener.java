package profile.edit.adapter;

import android.view.View;

/**
 * A tap on a choice attribute: the screen lets the user pick its choices.
 */
public class ChoiceClickListener implements View.OnClickListener {

    private final ProfileAttributeAdapter adapter;
    private final int position;

    ChoiceClickListener(ProfileAttributeAdapter adapter, int position) {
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
