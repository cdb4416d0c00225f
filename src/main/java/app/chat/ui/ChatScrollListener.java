package app.chat.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.base.EndlessScrollListener;
import app.chat.messages.ChatSync;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Paging of the chat list: at the end of the list the next page of rooms is synced from the chat server;
 * pull to refresh is off while the list scrolls.
 */
public class ChatScrollListener extends EndlessScrollListener {

    public final ChatListFragment fragment;

    public ChatScrollListener(ChatListFragment fragment, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.fragment = fragment;
    }

    @Override
    public void onScrollStart() {
        if (ChatListFragment.getSwipeRefreshLayout(fragment) != null) {
            ChatListFragment.getSwipeRefreshLayout(fragment).setEnabled(false);
        }
    }

    @Override
    public void onScrollStop() {
        if (ChatListFragment.getSwipeRefreshLayout(fragment) != null) {
            ChatListFragment.getSwipeRefreshLayout(fragment).setEnabled(true);
        }
    }

    @Override
    public void onTopReached() {
    }

    @Override
    public void onBottomReached() {
    }

    @Override
    public boolean hasMorePages() {
        return ChatSync.getInstance().hasMoreRooms();
    }

    @Override
    public void loadNextPage() {
        ChatSync.getInstance().sync(fragment.getContext(), ChatSync.getInstance().getNextRoomOffset())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChatRefreshObserver(fragment));
    }
}
