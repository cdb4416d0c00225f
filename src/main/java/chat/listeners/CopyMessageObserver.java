/*
 * Observer for a message copy. It receives the text to copy, puts it on the clipboard with a
 * confirmation toast, then ends selection mode. Errors show a toast with the error's message, or a
 * generic string when that message is null.
 */
package chat.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.StringIds;

import com.cybenex.chat.activities.ChatActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CopyMessageObserver implements Observer<Object> {
    public final ChatActivity activity;

    public CopyMessageObserver(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object o) {
        // The item is cast to String, so an item of any other type throws ClassCastException here.
        String text = (String) o;
        // Null or empty text does nothing at all, and selection mode stays open.
        if (!TextUtils.isEmpty(text)) {
            // Text longer than 10,000 characters is not copied and shows no toast, yet selection
            // mode is still finished below.
            if (TextUtils.isEmpty(text) || text.length() <= 10_000) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // "CHAT" is only the clip's label; the copied content is the text itself.
                ClipData clip = ClipData.newPlainText("CHAT", text);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity, activity.getResources().getString(StringIds.copied), Toast.LENGTH_SHORT).show();
            }
            if (ChatActivity.getSelectionMode(activity) != null) ChatActivity.getSelectionMode(activity).finish();
        }
    }

    @Override
    public void onError(Throwable e) {
        Toast.makeText(activity, e.getMessage() != null ? e.getMessage() : activity.getString(StringIds.something_went_wrong), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete() {

    }
}
