package app.chat.messages2;

import app.prefs.JalleRelPrefs;

import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.util.Utilities;

public class HistoryUpdateSubscriber extends b.t.r.a_2<MessageHistory> {

    public final ChatSync.SyncTask syncTask;
    public final String conversationId;

    public HistoryUpdateSubscriber(ChatSync.SyncTask syncTask,
                                     String conversationId) {
        this.syncTask = syncTask;
        this.conversationId = conversationId;
    }

    @Override
    public void jN() {
        super.jN();

        ChatSync.SyncTask.requestHistory(this.syncTask, JalleRelPrefs.context,
                conversationId, Utilities.getDateInUTCFormat());
    }

    @Override public void Oa(MessageHistory t) {
        super.Oa(t);

        ChatSync.SyncTask.requestHistory(this.syncTask, JalleRelPrefs.context,
                conversationId, Utilities.getDateInUTCFormat());
    }

    @Override public void Pa(MessageHistory t) {
        super.Pa(t);

        ChatSync.SyncTask.requestMoreHistory(this.syncTask, JalleRelPrefs.context,
                conversationId, Utilities.getDateInUTCFormat());
    }

}
