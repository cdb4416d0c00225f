/*
 * LiveData observer that shows an error dialog about chat permission on the group details screen.
 */
package chat.listeners;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import app.StringIds;
import app.util.DialogUtils;

import com.cybenex.chat.activities.GroupDetailsActivity;

public class PermissionErrorObserver implements Observer<Boolean> {
    public final GroupDetailsActivity activity;

    public PermissionErrorObserver(GroupDetailsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onChanged(@Nullable Boolean aBoolean) {
        try {
            DialogUtils.showErrorDialog(activity, activity.getResources().getString(StringIds.error), activity.getResources().getString(StringIds.error_chat_permission));
        } catch (Exception e) {
            GroupDetailsActivity.logError(activity, e);
        }
    }
}
