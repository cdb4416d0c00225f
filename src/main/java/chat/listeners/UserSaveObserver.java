/*
 * Handles a lookup of the stored conversation for a user on the share screen. When a Message comes
 * back, its selection in the tracker is toggled and the new state is saved in MessageStore by room
 * id. When the lookup fails, the user is toggled instead through the room-name map and the view
 * model's selected users. Both paths toggle, so a second call for the same user undoes the first.
 */
package chat.listeners;

import android.text.TextUtils;

import com.cybenex.base.model.UserData;
import com.cybenex.chat.activities.InternalShareActivity;
import com.cybenex.chat.new_models.Message;
import com.cybenex.util.Utilities;

import app.chat.messages2.MessageStore;
import app.core.chat.viewmodel.ProfileViewModel;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class UserSaveObserver implements SingleObserver<Message> {
    public final InternalShareActivity activity;
    public final UserData user;

    public UserSaveObserver(InternalShareActivity activity, UserData user) {
        this.activity = activity;
        this.user = user;
    }
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(Message message) {
        // The tracker and MessageStore are updated together, so the stored flag matches what the
        // list shows.
        if (InternalShareActivity.getSelectionTracker(activity).isSelected(message)) {
            InternalShareActivity.getSelectionTracker(activity).deselect(message);
            MessageStore.getInstance().setSelected(activity, message.getRoomId(), false);
        } else {
            InternalShareActivity.getSelectionTracker(activity).select(message);
            MessageStore.getInstance().setSelected(activity, message.getRoomId(), true);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        try {
            // The log says the user was not found in the database, whatever the throwable actually
            // was.
            Utilities.e("onError", "User Not found in database");
            // Users with an empty room id are ignored.
            if (!TextUtils.isEmpty(user.getRoomId())) {
                // Membership in the room-name map decides the toggle. If the room id is present,
                // it is removed along with the selected user. If it is absent, it is added with
                // the group name, or with the user's name when the group name is empty.
                if (InternalShareActivity.getRoomNamesById().containsKey(user.getRoomId())) {
                    InternalShareActivity.getRoomNamesById().remove(user.getRoomId());
                    ((ProfileViewModel) InternalShareActivity.getViewModel(activity)).removeSelectedUser(user);
                } else {
                    InternalShareActivity.getRoomNamesById().put(user.getRoomId(), TextUtils.isEmpty(user.getGroupName()) ? Utilities.getUserName(user.getFirstName(), user.getLastName()) : user.getGroupName());
                    ((ProfileViewModel) InternalShareActivity.getViewModel(activity)).addSelectedUser(user);
                }
                InternalShareActivity.showSelection(activity);
            }
        } catch (Exception e) {
            InternalShareActivity.showError(activity, e);
        }
    }
}
