package app.chat.ui;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The number of unread chat messages from the server: kept by the fragment and broadcast
 * ("action_chat_unread_count") for the Chats tab's badge.
 */
public class UnreadCountObserver implements Observer<Integer> {

    public static final String ACTION_UNREAD_COUNT = "action_chat_unread_count";
    public static final String EXTRA_UNREAD_COUNT = "extra_unread_count";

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
            if (fragment.getActivity() != null) {
                Intent intent = new Intent(ACTION_UNREAD_COUNT);
                intent.putExtra(EXTRA_UNREAD_COUNT, fragment.unreadCount);
                LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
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
