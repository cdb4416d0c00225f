/*
 * Shows or dismisses the activity's loading dialog each time the view model's loading flag
 * changes.
 */
package sdk.core.chat.listeners;

import androidx.lifecycle.Observer;

import app.util.DialogUtils;

import com.cybenex.chat.activities.CreateGroupActivity;

/** Shows the loading dialog while the group is saved. */
public class LoadingObserver implements Observer<Boolean> {
    public final CreateGroupActivity activity;

    public LoadingObserver(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean loading) {
        // Boolean.TRUE.equals treats null like false, so a null value dismisses the dialog.
        if (Boolean.TRUE.equals(loading)) {
            DialogUtils.showLoading(activity.viewPreferences, activity);
        } else {
            DialogUtils.dismissLoading(activity.viewPreferences, activity);
        }
    }
}
