package app.chat.ui;

import com.cybenex.dashboard.activities.DashboardActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The number of unread chat messages from the server: kept by the fragment and shown as the dashboard's
 * Chats tab badge.
 */
public class UnreadCountObserver implements Observer<Integer> {

    public final ChatListFragment fragment;

    public UnreadCountObserver(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Integer count) {
        try {
            fragment.unreadCount = count == null ? 0 : count;
            if (fragment.getActivity() instanceof DashboardActivity) {
                ((DashboardActivity) fragment.getActivity()).showChatCount(fragment.unreadCount);
            }
        } catch (Exception e) {
            ChatListFragment.handleException(fragment, e);
        }
    }

    @Override
    public void onError(Throwable e) {
        ChatListFragment.handleError(fragment, e);
    }

    @Override
    public void onComplete() {
    }
}
