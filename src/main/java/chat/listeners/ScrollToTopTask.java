/*
 * Runnable that scrolls the message list to position 0, which the chat screen counts as the
 * bottom, and marks the activity as at the bottom.
 */
package chat.listeners;

import com.cybenex.chat.activities.ChatActivity;

public class ScrollToTopTask implements Runnable {
    public final ChatScrollListener owner;

    public ScrollToTopTask(ChatScrollListener owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        ChatActivity.getMessageList(owner.activity).scrollToPosition(0);
        owner.activity.atBottom = true;
    }
}
