package app.chat.ui;

import androidx.lifecycle.Observer;
import androidx.paging.PagedList;

import app.chat.messages.ChatUserAdapter;

import com.cybenex.chat.new_models.Message;

/**
 * Shows the chat list's rows from the message store as they change, and ends the loading and refreshing.
 */
public class ChatListObserver implements Observer<PagedList<Message>> {

    public final ChatListFragment fragment;

    public ChatListObserver(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(PagedList<Message> messages) {
        try {
            // rows count as equal by room, last message and unread count (Message.equals): the rows on screen are
            // bound again once the list is in, so a new name, picture or deleted state shows too
            ChatUserAdapter adapter = ChatListFragment.getChatAdapter(fragment);
            adapter.submitList(messages, () -> adapter.notifyItemRangeChanged(0, adapter.getItemCount()));
            fragment.hideLoader();
            if (messages != null && !messages.isEmpty()) {
                ChatListFragment.hideEmptyState(fragment);
            }
            if (ChatListFragment.getSwipeRefreshLayout(fragment) != null && !ChatListFragment.isPendingRefresh(fragment)) {
                ChatListFragment.getSwipeRefreshLayout(fragment).setRefreshing(false);
            }
        } catch (Exception e) {
            ChatListFragment.logError(fragment, e);
        }
    }
}
