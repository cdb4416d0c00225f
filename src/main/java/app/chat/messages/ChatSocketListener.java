/*
 * Connects the chat server's socket.io events to ChatSync. register maps each socket event to a
 * ChatEventListener method, wrapping the connection events in call so that their exceptions are
 * logged instead of thrown. Data events take the text of their first argument, parse it with
 * ChatSync's Gson, and hand the result to ChatSync's store methods. A connect broadcasts the
 * connected state and syncs the first page of rooms, while a disconnect or failure broadcasts the
 * disconnected state.
 */
package app.chat.messages;

import app.chat.events.ChatEventListener;
import app.chat.messages2.ChatMessageRepository;

import chat.response.MessageIdResponse;
import chat.response.MessageStatusResponse;
import chat.response.SingleHistoryResponse;

import com.cybenex.chat.new_models.MessageStatus;
import com.cybenex.util.Utilities;
import com.github.nkzawa.socketio.client.Socket;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * What the chat server's socket says, handed to {@link ChatSync}: the connection's state, new messages,
 * status changes, deleted messages and the answers to the sync's requests. Everything that reaches the
 * message store is written off the socket's thread.
 */
public class ChatSocketListener implements ChatEventListener {

    public final ChatSync chatSync;

    public ChatSocketListener(ChatSync chatSync) {
        this.chatSync = chatSync;
    }

    /** Hands the socket's events to the listener. */
    public static void register(Socket socket, ChatEventListener listener) {
        // Connect and reconnect both run onConnect, so every reconnection broadcasts the state and
        // syncs the rooms again.
        socket.on(Socket.EVENT_CONNECT, args -> call(listener::onConnect));
        socket.on(Socket.EVENT_RECONNECT, args -> call(listener::onConnect));
        socket.on(Socket.EVENT_DISCONNECT, args -> call(listener::onDisconnect));
        // The first argument is reported when it is a Throwable; otherwise a new exception is
        // built, so onFailure always gets a non-null throwable.
        socket.on(Socket.EVENT_CONNECT_ERROR, args -> call(() -> listener.onFailure(args.length > 0 && args[0] instanceof Throwable
                ? (Throwable) args[0] : new Exception("The chat server could not be reached"))));
        socket.on(Socket.EVENT_CONNECT_TIMEOUT, args -> call(() -> listener.onFailure(new Exception("The chat server did not answer"))));
        // The data events pass the raw argument array straight to the listener and, unlike the
        // connection events above, are not wrapped in call.
        socket.on("sync", listener::onSync);
        socket.on("typing", listener::onTyping);
        socket.on("result", listener::onResult);
        socket.on("status", listener::onStatus);
        socket.on("ack", listener::onAck);
        socket.on("notify", listener::onNotify);
        socket.on("update", listener::onUpdate);
        socket.on("remove", listener::onRemove);
        socket.on("add", listener::onAdd);
        socket.on("event", listener::onEvent);
    }

    public interface Call {
        void run() throws Exception;
    }

    /**
     * Runs a step that may throw and logs its exception, so the step's caller never sees it.
     */
    public static void call(Call call) {
        try {
            call.run();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Returns null when there are no arguments or the first one is null; otherwise it returns that
     * argument's toString(), so a JSON object payload becomes its JSON text.
     */
    public static String text(Object... response) {
        return response != null && response.length > 0 && response[0] != null ? response[0].toString() : null;
    }

    /**
     * Queues the write on the io scheduler and returns at once; errors are only logged, so the
     * caller cannot tell whether the write succeeded.
     */
    public final void store(Call call) {
        Completable.fromAction(call::run)
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, Utilities::Log);
    }

    @Override
    public void onSync(Object... response) {
        String json = text(response);
        if (json != null) {
            store(() -> chatSync.storeRooms(json));
        }
    }

    @Override
    public void onTyping(Object... response) {
        // The typing, notify and event payloads are only logged under the ChatSync tag, and
        // nothing is stored.
        Utilities.e("ChatSync", "typing " + text(response));
    }

    @Override
    public void onConnect() throws Exception {
        // The state is broadcast before the sync, so screens see the connection while the first
        // room page (offset 0) is still loading.
        chatSync.broadcastStatus(true);
        chatSync.sync(chatSync.getContext(), 0)
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, Utilities::Log);
    }

    @Override
    public void onDisconnect() throws Exception {
        chatSync.broadcastStatus(false);
    }

    @Override
    public void onFailure(Throwable throwable) throws Exception {
        chatSync.broadcastStatus(false);
        // postValue lets the error reach the repository's error LiveData from the socket's thread.
        ChatMessageRepository.getInstance().getErrors().postValue(throwable);
    }

    /** History the server answered (to "history"). */
    @Override
    public void onResult(Object... response) {
        String json = text(response);
        if (json != null) {
            // This step runs synchronously through call: fetchHistory calls onResult inside its
            // own Completable, so the history is written before that Completable completes.
            call(() -> chatSync.storeHistory(json));
        }
    }

    /** Sent messages were delivered or read. */
    @Override
    public void onStatus(Object... response) {
        String json = text(response);
        if (json == null) {
            return;
        }
        // The parsing runs on the calling thread; only the writes are deferred, one updateStatus
        // for each entry, inside a single io task.
        MessageStatusResponse statuses = chatSync.gson.fromJson(json, MessageStatusResponse.class);
        if (statuses != null && statuses.getMessageStatuses() != null) {
            store(() -> {
                for (MessageStatus status : statuses.getMessageStatuses()) {
                    chatSync.storeStatus(status.getMessageId(), status.getStatus());
                }
            });
        }
    }

    /** The server took a sent message (its id and date). */
    @Override
    public void onAck(Object... response) {
        String json = text(response);
        if (json != null) {
            store(() -> chatSync.storeAck(json));
        }
    }

    @Override
    public void onNotify(Object... response) {
        Utilities.e("ChatSync", "notify " + text(response));
    }

    /** A room changed (name, picture, members): the chat list is synced again. */
    @Override
    public void onUpdate(Object... response) {
        // The payload is ignored, and every update syncs the chat list again from offset 0.
        chatSync.sync(chatSync.getContext(), 0)
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, Utilities::Log);
    }

    /** Messages were deleted. */
    @Override
    public void onRemove(Object... response) {
        String json = text(response);
        if (json == null) {
            return;
        }
        MessageIdResponse removed = chatSync.gson.fromJson(json, MessageIdResponse.class);
        if (removed != null && removed.getMessages() != null) {
            // The rows are marked with the localized deleted-message text, and the count is passed
            // on to SaveMessageIdsTask.
            chatSync.markMessagesDeleted(removed.getMessages(), chatSync.deletedText(), 3);
        }
    }

    /** A new message in one of the user's rooms. */
    @Override
    public void onAdd(Object... response) {
        String json = text(response);
        if (json == null) {
            return;
        }
        SingleHistoryResponse added = chatSync.gson.fromJson(json, SingleHistoryResponse.class);
        if (added != null && added.getMessages() != null) {
            // The response holds a single message, and storeIncoming also updates its chat-list
            // row and marks the room read when that room is open.
            store(() -> chatSync.storeIncoming(added.getMessages()));
        }
    }

    @Override
    public void onEvent(Object... response) {
        Utilities.e("ChatSync", "event " + text(response));
    }
}
