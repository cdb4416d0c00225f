/*
 * Observer that, once its source completes, syncs the selection-mode menu with the activity's
 * canCopy, canDelete and canShowInfo flags. Emitted items are ignored, and errors are logged
 * through the activity. The flags must already hold the values for the current selection when
 * completion arrives.
 */
package chat.listeners;

import android.view.Menu;
import android.view.MenuItem;

import app.IdRes;

import com.cybenex.chat.activities.ChatActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ChatMenuObserver implements Observer<Object> {
    public final ChatActivity activity;

    public ChatMenuObserver(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object message) {

    }

    @Override
    public void onError(Throwable e) {
        ChatActivity.logError(activity, e);
    }

    @Override
    public void onComplete() {
        // Nothing happens when no selection mode is active or when it has no menu.
        if (ChatActivity.getSelectionMode(activity) != null && ChatActivity.getSelectionMode(activity).getMenu() != null) {
            Menu menu = ChatActivity.getSelectionMode(activity).getMenu();
            MenuItem copy = menu.findItem(IdRes.action_copy);
            MenuItem delete = menu.findItem(IdRes.action_delete);
            MenuItem info = menu.findItem(IdRes.action_info);
            copy.setEnabled(activity.canCopy);
            delete.setEnabled(activity.canDelete);
            // Disabled copy and delete items stay visible, but their icons drop from full opacity
            // 255 to 130 out of 255, roughly half.
            if (activity.canCopy)
                copy.getIcon().setAlpha(255);
            else
                copy.getIcon().setAlpha(130);
            if (activity.canDelete)
                delete.getIcon().setAlpha(255);
            else
                delete.getIcon().setAlpha(130);
            // Info is hidden outright rather than dimmed.
            if (activity.canShowInfo)
                info.setVisible(true);
            else
                info.setVisible(false);
        }
    }
}
