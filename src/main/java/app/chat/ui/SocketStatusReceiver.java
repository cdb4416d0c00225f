package app.chat.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.chat.messages.ChatSync;

/**
 * Follows the chat connection (ChatSync's "action_status_socket_connection" broadcast): the banner shows
 * "Reconnecting" while the socket is down and hides once it is connected.
 */
public class SocketStatusReceiver extends BroadcastReceiver {

    public final ChatListFragment fragment;

    public SocketStatusReceiver(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent.getBooleanExtra(ChatSync.EXTRA_CONNECTED, false)) {
                fragment.hideConnectionIndicator();
            } else {
                fragment.showReconnecting();
            }
        } catch (Exception e) {
            ChatListFragment.logException(fragment, e);
        }
    }
}
