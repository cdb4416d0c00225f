/*
 * Completion observer of the group image upload. On success it closes the picker dialog, clears
 * the chosen media and sends the group to the view model: a create request when the activity has a
 * user list, otherwise an update of the existing group. On failure it tells the activity and logs
 * the error.
 */
package sdk.core.chat.listeners;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

import com.cybenex.chat.activities.CreateGroupActivity;

/** With the image uploaded the upload dialog closes and the group is created (or edited) with the image's url. */
public class UploadResultConsumer implements CompletableObserver {
    public final CreateGroupActivity activity;

    public UploadResultConsumer(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
        // Any exception thrown while building the JSON or calling the view model is logged here
        // rather than thrown out of onComplete.
        try {
            if (activity.mediaPickerDialog != null && activity.mediaPickerDialog.isShowing()) {
                activity.mediaPickerDialog.dismiss();
            }
            activity.selectedMedia.clear();
            // A non-empty userList marks a new group with participants; a null or empty list means
            // an existing group is being edited.
            if (activity.userList != null && !activity.userList.isEmpty()) {
                activity.viewModel.createGroup(activity.buildCreateJson(activity.userList));
            } else {
                activity.viewModel.updateGroup(activity.buildUpdateJson());
            }
        } catch (Exception e) {
            activity.Log(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.onUploadFailed();
        activity.Log(e);
    }
}
