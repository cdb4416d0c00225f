/*
 * Forwards a tap on a chip's delete icon to the removal listener of the owning
 * UserGroupSelectAdapter, passing the position and attribute fixed at bind time.
 */
package profile.edit.adapter;

import android.view.View;

import com.cybenex.users.newmodels.UserProfileAttribute;

public class DeleteClickListener implements View.OnClickListener {

    private final UserGroupSelectAdapter adapter;
    private final int position;
    private final UserProfileAttribute attribute;

    DeleteClickListener(UserGroupSelectAdapter adapter, int position, UserProfileAttribute attribute) {
        this.adapter = adapter;
        this.position = position;
        this.attribute = attribute;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so one set after binding still gets the tap; with
        // none set the tap does nothing.
        if (adapter.getListener() != null) {
            adapter.getListener().onItemRemoved(position, attribute);
        }
    }
}
