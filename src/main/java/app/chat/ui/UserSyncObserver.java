/*
 * Completion observer for a room sync started from the chat list. On completion it opens the
 * selected user's room. On error it reports the error and then still tries to open the room.
 */
package app.chat.ui;

import app.chat.messages.RoomLauncher;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * The chosen user's room was synced: it opens.
 */
public class UserSyncObserver implements CompletableObserver {

    public final ChatListFragment fragment;

    public UserSyncObserver(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
        try {
            // Skipped when the fragment is detached or no user is selected, since both are needed
            // to open the room.
            if (fragment.getActivity() != null && ChatListFragment.getSelectedUser(fragment) != null) {
                RoomLauncher.open(fragment.getActivity(), ChatListFragment.getSelectedUser(fragment).getRoomId());
            }
        } catch (Exception e) {
            ChatListFragment.handleException(fragment, e);
        }
    }

    @Override
    public void onError(Throwable e) {
        ChatListFragment.handleError(fragment, e);
        // The room opens even after a failed sync.
        onComplete();
    }
}
