package app.chat.ui;

import androidx.lifecycle.Observer;

/**
 * When the unread messages in the store change (a message arrives, a room is read), the tab's unread count
 * is loaded again.
 */
public class UnreadObserver implements Observer<Integer> {

    public final ChatListFragment fragment;

    public UnreadObserver(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Integer unread) {
        try {
            fragment.loadUnreadCount();
        } catch (Exception e) {
            ChatListFragment.logException(fragment, e);
        }
    }
}
