package app.chat.messages2;

import android.content.Context;

import com.cybenex.chat.new_models.Message;
import com.cybenex.room.AppDatabase;
import com.cybenex.util.Utilities;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * Marks rows of the chat list in the message store: a room picked to share with shows as selected.
 */
public class MessageStore {

    public static MessageStore instance;

    public static synchronized MessageStore getInstance() {
        if (instance == null) {
            instance = new MessageStore();
        }
        return instance;
    }

    /** Sets whether the room's row is selected (the rows of the store follow). */
    public void setSelected(Context context, String roomId, boolean selected) {
        Context app = context.getApplicationContext();
        Completable.fromAction(() -> {
            Message row = AppDatabase.getInstance(app).messageDao().getByRoomId(roomId);
            if (row != null && row.isSelected() != selected) {
                row.setSelected(selected);
                AppDatabase.getInstance(app).messageDao().insert(row);
            }
        }).subscribeOn(Schedulers.io()).subscribe(() -> { }, Utilities::Log);
    }
}
