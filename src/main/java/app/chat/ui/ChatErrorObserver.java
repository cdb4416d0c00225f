package app.chat.ui;

import androidx.lifecycle.Observer;

import app.StringIds;
import app.util.DialogUtils;

/**
 * A chat the list asked for could not be had (the server refused to create the room, or the request
 * failed): its message is shown.
 */
public class ChatErrorObserver implements Observer<Throwable> {

    public final ChatListFragment fragment;

    public ChatErrorObserver(ChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Throwable throwable) {
        try {
            if (throwable != null && fragment.getActivity() != null) {
                String message = throwable.getMessage() != null ? throwable.getMessage() : fragment.getString(StringIds.something_went_wrong);
                DialogUtils.showDialog(fragment.getActivity(), fragment.getString(StringIds.error), message, fragment.getString(StringIds.ok), null);
            }
        } catch (Exception e) {
            ChatListFragment.logError(fragment, e);
        }
    }
}
