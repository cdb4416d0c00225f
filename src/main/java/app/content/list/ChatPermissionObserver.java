/*
 * Shows an error dialog about chat permission for each value of the profile view model's
 * loading-state LiveData. The Boolean is never read, so true and false both raise the dialog.
 */
package app.content.list;

import androidx.lifecycle.Observer;

import app.StringIds;
import app.util.DialogUtils;

public class ChatPermissionObserver implements Observer<Boolean> {

    public final RecognizedUsersFragment recognizedUsersFragment;

    public ChatPermissionObserver(RecognizedUsersFragment recognizedUsersFragment) {
        this.recognizedUsersFragment = recognizedUsersFragment;
    }

    @Override
    public void onChanged(Boolean success) {
        try {
            DialogUtils.showDialog(recognizedUsersFragment.getActivity(), recognizedUsersFragment.getResources().getString(StringIds.error), recognizedUsersFragment.getResources().getString(StringIds.error_chat_permission));
        } catch (Exception exception) {
            // Failures, such as reading resources after the fragment has detached, are logged
            // through the fragment instead of being thrown.
            RecognizedUsersFragment.logError(recognizedUsersFragment, exception);
        }
    }

}
