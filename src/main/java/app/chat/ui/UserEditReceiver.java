package app.chat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.chat.messages.ChatSync;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A user was edited ("extra_user_edit_action"): the rooms are synced again so the list shows the new name
 * and picture.
 */
public class UserEditReceiver extends BroadcastReceiver {

    public final ChatListFragment fragment;

    public UserEditReceiver(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ChatSync.getInstance().sync(context, 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ChatRefreshObserver(fragment));
        } catch (Exception e) {
            ChatListFragment.logException(fragment, e);
        }
    }
}
