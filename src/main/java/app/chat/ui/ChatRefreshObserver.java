package app.chat.ui;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * Ends the chat list's pull to refresh when the sync is done; a failed sync is logged and the banner
 * (SocketStatusReceiver) tells that the connection is gone.
 */
public class ChatRefreshObserver implements CompletableObserver {

    public final ChatListFragment fragment;

    public ChatRefreshObserver(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
        done();
    }

    @Override
    public void onError(Throwable e) {
        ChatListFragment.handleError(fragment, e);
        done();
    }

    public final void done() {
        ChatListFragment.setPendingRefresh(fragment, false);
        if (ChatListFragment.getSwipeRefreshLayout(fragment) != null) {
            ChatListFragment.getSwipeRefreshLayout(fragment).setRefreshing(false);
        }
    }
}
