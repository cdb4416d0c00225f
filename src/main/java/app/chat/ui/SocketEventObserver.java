package app.chat.ui;

import androidx.lifecycle.Observer;

import app.chat.messages.ChatSync;

/**
 * Errors of the chat store and socket (ChatMessageRepository's errors): while the socket is not connected
 * the banner says it is reconnecting.
 */
public class SocketEventObserver implements Observer<Throwable> {

    public final ChatListFragment fragment;

    public SocketEventObserver(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Throwable throwable) {
        try {
            if (throwable != null) {
                ChatListFragment.reportError(fragment, throwable);
                if (!ChatSync.getInstance().isConnected()) {
                    fragment.showReconnecting();
                }
            }
        } catch (Exception e) {
            ChatListFragment.reportException(fragment, e);
        }
    }
}
