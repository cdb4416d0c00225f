package app.chat.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.chat.messages.ChatSync;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Pull to refresh on the chat list: syncs the rooms from the chat server again, from the first page.
 */
public class ChatRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final ChatListFragment fragment;

    public ChatRefreshListener(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        ChatListFragment.setPendingRefresh(fragment, true);
        ChatSync.getInstance().sync(fragment.getContext(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChatRefreshObserver(fragment));
    }
}
