/*
 * Socket.IO acknowledgement for a message-delete request. It parses the first reply argument as
 * JSON into a MessageIdResponse with post-processing enabled. On success it marks the returned
 * messages deleted in ChatSync with a localized placeholder and notifies MessageManager. When the
 * server reports no permission, it calls the listener's disconnect handler.
 */
package app.chat.messages2;

import app.chat.messages.ChatSync;
import app.StringIds;
import chat.response.MessageIdResponse;
import app.manager.MessageManager;
import app.prefs.JalleRelPrefs;
import com.google.gson.GsonBuilder;

import com.github.nkzawa.socketio.client.Ack;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.cybenex.util.Utilities;

public class MessageDeleteAck implements Ack {

    public final ChatSync.HistoryStore historyStore;

    public MessageDeleteAck(ChatSync.HistoryStore historyStore) {
        this.historyStore = historyStore;
    }

    @Override
    public void call(Object... objects) {
        // Any failure is caught and logged here instead of reaching the socket client: an empty
        // reply array, a null first argument, bad JSON, or an exception from onDisconnect.
        try {
            Utilities.e("Deleted Message", objects[0].toString());

            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapterFactory(new PostProcessingEnabler());

            MessageIdResponse meResult = builder.create().fromJson(objects[0].toString(), MessageIdResponse.class);
            if (meResult.isSuccess()) {
                historyStore.chatSync.markMessagesDeleted(meResult.getMessages(), JalleRelPrefs.context.getString(StringIds.chat_msg_delete_text), 3);

                MessageManager.getInstance().onMessagesDeleted(meResult.getMessages());
            } else {
                if (!meResult.isPermitted()) {
                    ChatSync.getEventListener(historyStore.chatSync).onDisconnect();
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }
}
