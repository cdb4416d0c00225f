/*
 * Finishes the create-group screen once the view model reports a saved group. The activity's
 * groupDetails tells the two cases apart. When it is null the screen created a new group, so that
 * group's room opens; otherwise the screen was editing, and the saved details go back as the
 * activity result.
 */
package sdk.core.chat.listeners;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Observer;

import app.chat.messages.RoomLauncher;

import com.cybenex.chat.activities.CreateGroupActivity;
import com.cybenex.chat.new_models.GroupDetails;

/**
 * The group is saved: a new group's room opens; an edited group goes back to its caller (extra_group_info).
 */
public class GroupCreatedObserver implements Observer<GroupDetails> {
    public final CreateGroupActivity activity;

    public GroupCreatedObserver(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(GroupDetails details) {
        // A null value is ignored and the screen stays open.
        if (details == null) {
            return;
        }
        if (activity.groupDetails == null) {
            RoomLauncher.open(activity, details.getRoomId());
        } else {
            // The saved details carry the image sent in the request; when none was sent, the group
            // keeps the image it had before editing.
            if (details.getGroupImage() == null) {
                details.setGroupImage(activity.groupDetails.getGroupImage());
            }
            Intent data = new Intent();
            data.putExtra("extra_group_info", details);
            activity.setResult(Activity.RESULT_OK, data);
        }
        activity.finish();
    }
}
