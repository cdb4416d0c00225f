/*
 * Rx Action that, when run, deletes the rows with the given ids through the ChatSync's DAO.
 * Exceptions from the delete propagate out of run().
 */
package app.chat.messages2;

import app.chat.messages.ChatSync;
import io.reactivex.functions.Action;

public class DeleteMessagesAction implements Action {
    public final ChatSync chatSync;
    public final Long[] ids;

    public DeleteMessagesAction(ChatSync chatSync, Long[] ids) {
        this.chatSync = chatSync;
        this.ids = ids;
    }

    @Override
    public void run() throws Exception {
        ChatSync.getDao(chatSync).delete(ids);
    }
}
