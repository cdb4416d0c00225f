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
        if (InternalShareActivity.w(activity).isSelected(message)) {
            InternalShareActivity.w(activity).deselect(message);
            MessageStore.getInstance().setSelected(activity, message.getRoomId(), false);
        } else {
            InternalShareActivity.w(activity).select(message);
            MessageStore.getInstance().setSelected(activity, message.getRoomId(), true);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        try {
            Utilities.e("onError", "User Not found in database");
            if (!TextUtils.isEmpty(user.getRoomId())) {
                if (InternalShareActivity.wj().containsKey(user.getRoomId())) {
                    InternalShareActivity.wj().remove(user.getRoomId());
                    ((ProfileViewModel) InternalShareActivity.x(activity)).removeSelectedUser(user);
                } else {
                    InternalShareActivity.wj().put(user.getRoomId(), TextUtils.isEmpty(user.getGroupName()) ? Utilities.getUserName(user.getFirstName(), user.getLastName()) : user.getGroupName());
                    ((ProfileViewModel) InternalShareActivity.z(activity)).addSelectedUser(user);
                }
                InternalShareActivity.v(activity);
            }
        } catch (Exception e) {
            InternalShareActivity.j(activity, e);
        }
    }
}
