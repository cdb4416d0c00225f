/*
 * LiveData observer on the group delete state that closes the group details screen once the group
 * reports that it is deleted.
 */
package chat.listeners;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.cybenex.chat.activities.GroupDetailsActivity;
import com.cybenex.chat.new_models.GroupDelete;

public class GroupDeleteObserver implements Observer<GroupDelete> {
    public final GroupDetailsActivity activity;

    public GroupDeleteObserver(GroupDetailsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onChanged(@Nullable GroupDelete delete) {
        try {
            // A null value throws here and is logged along with any other exception; a value that
            // is not deleted does nothing.
            if (delete.isDeleted()) {
                GroupDetailsActivity.finishDeleted(activity);
            }
        } catch (Exception e) {
            GroupDetailsActivity.logError(activity, e);
        }
    }
}
