/*
 * Runs as an RxJava Action that writes one text value into every stored message whose id is listed
 * in the given MessageId. Nothing happens when messageId is null or its id list is null or empty.
 * Otherwise it gets the message DAO from the app database using the shared context and calls
 * updateMessage once per id with "text", the text, true and count.
 */
package app.chat.messages2;

import app.chat.messages.ChatSync;
import app.prefs.JalleRelPrefs;

import com.cybenex.chat.new_models.MessageId;
import com.cybenex.room.AppDatabase;

import app.room.dao.MessageDao;
import io.reactivex.functions.Action;

public class SaveMessageIdsTask implements Action {

    public final ChatSync.SyncTask syncTask;
    public final MessageId messageId;
    public final String msg;
    public final int count;

    public SaveMessageIdsTask(ChatSync.SyncTask syncTask,
                       MessageId messageId,
                       String msg,
                       int count) {
        this.syncTask = syncTask;
        this.messageId = messageId;
        this.msg = msg;
        this.count = count;
    }

    @Override
    public void run() throws Exception {
        // These checks run before the DAO is opened, so an empty request never touches the
        // database.
        if (messageId != null && messageId.getMessageIds() != null && !messageId.getMessageIds().isEmpty()) {
            MessageDao messageDao = AppDatabase.getInstance(JalleRelPrefs.context).messageDao();

            // The list is re-read through getMessageIds on each pass. A duplicate id is simply
            // updated again with the same values.
            for (int i = 0; i < messageId.getMessageIds().size(); i++) {
                // Replace the stored message of each listed id with the given text
                messageDao.updateMessage("text",
                        msg, messageId.getMessageIds().get(i), true, count);
            }
        }
    }

}
