package app.chat.messages;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.StringIds;
import app.chat.events.ChatEventListener;
import app.chat.messages2.AddMessageObserver;
import app.chat.messages2.LatestHistoryObserver;
import app.chat.messages2.LoggingCompletableObserver;
import app.chat.messages2.OldHistoryObserver;
import app.chat.messages2.SaveMessageIdsTask;
import app.chat.messages2.SetCountZeroObserver;
import app.prefs.JalleRelPrefs;
import app.room.dao.MessageDao;
import app.room.dao.MessageHistoryDao;
import app.util.DateFormatter;

import chat.response.MessageHistoryResponse;
import chat.response.MessagesResponse;
import chat.response.SendMessageResponse;

import com.cybenex.base.model.UserData;
import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.chat.new_models.MessageId;
import com.cybenex.network.processapi.PostProcessingEnabler;
import com.cybenex.room.AppDatabase;
import com.cybenex.room.MessageHistoryRow;
import com.cybenex.util.Utilities;
import com.github.nkzawa.socketio.client.Ack;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Keeps the chat in step with the chat server over socket.io. It connects to {@code chatServerUrl} with the
 * user's token and tenant, syncs the rooms of the chat list (event "sync", paged), loads the history of a
 * room ("history"), sends messages ("message", acknowledged with the message's id and date), tells the server
 * what was read ("read") or deleted ("delete"), and stores what the server pushes (new messages "add",
 * status changes "status", deleted messages "remove") in the message store ({@link AppDatabase}). Each
 * change of the connection is broadcast as {@link #ACTION_SOCKET_STATUS}.
 * It remembers, per conversation, the date up to which the history was synced; {@link #reset(Context)}
 * forgets it and closes the connection so the next sync starts from scratch (used when the stored chat is
 * cleared).
 */
public class ChatSync {
    public static final String ACTION_SOCKET_STATUS = "action_status_socket_connection";
    public static final String EXTRA_CONNECTED = "extra_socket_connected";
    public static final long REQUEST_TIMEOUT_SECONDS = 30;

    public static ChatSync instance;
    public final Map<String, String> lastSyncDates;
    public final Gson gson;
    public final ChatEventListener eventListener;
    public final HistoryStore historyStore;
    public final SyncTask syncTask;
    public Context context;
    public Socket socket;
    public volatile boolean connected;
    public String lastOldHistoryDate = "";
    public boolean loadLatest = true;
    public boolean moreRooms;
    public int nextRoomOffset;
    public String activeRoomId;

    public ChatSync() {
        this.lastSyncDates = new HashMap<>();
        this.gson = new GsonBuilder().registerTypeAdapterFactory(new PostProcessingEnabler()).create();
        this.eventListener = new ChatSocketListener(this);
        this.historyStore = new HistoryStore(this);
        this.syncTask = new SyncTask(this);
    }

    public static synchronized ChatSync getInstance() {
        if (instance == null) {
            instance = new ChatSync();
        }
        return instance;
    }

    public synchronized void reset(Context context) {
        lastSyncDates.clear();
        lastOldHistoryDate = "";
        loadLatest = true;
        moreRooms = false;
        nextRoomOffset = 0;
        activeRoomId = null;
        if (socket != null) {
            socket.off();
            socket.disconnect();
            socket = null;
        }
        connected = false;
    }

    public static MessageHistoryDao getDao(ChatSync chatSync) {
        return AppDatabase.getInstance(chatSync.getContext()).messageHistoryDao();
    }

    public static ChatEventListener getEventListener(ChatSync chatSync) {
        return chatSync.eventListener;
    }

    public static HistoryStore getHistoryStore(ChatSync chatSync) {
        return chatSync.historyStore;
    }

    public static String getLastOldHistoryDate(ChatSync chatSync) {
        return chatSync.lastOldHistoryDate;
    }

    public static String setLastOldHistoryDate(ChatSync chatSync, String date) {
        chatSync.lastOldHistoryDate = date == null ? "" : date;
        return chatSync.lastOldHistoryDate;
    }

    public static boolean shouldLoadLatest(ChatSync chatSync) {
        return chatSync.loadLatest;
    }

    public static boolean setShouldLoadLatest(ChatSync chatSync, boolean loadLatest) {
        chatSync.loadLatest = loadLatest;
        return loadLatest;
    }

    public SyncTask getSyncTask() {
        return syncTask;
    }

    public Context getContext() {
        return context != null ? context : JalleRelPrefs.context;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean hasMoreRooms() {
        return moreRooms;
    }

    public int getNextRoomOffset() {
        return nextRoomOffset;
    }

    public MessageDao getMessageDao() {
        return AppDatabase.getInstance(getContext()).messageDao();
    }

    /** The socket to the chat server, connecting it (with the user's token and tenant) when it is not. */
    public synchronized Socket connect(Context context) throws Exception {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        if (socket == null) {
            IO.Options options = new IO.Options();
            options.forceNew = true;
            options.reconnection = true;
            options.query = "token=" + URLEncoder.encode(JalleRelPrefs.accessToken == null ? "" : JalleRelPrefs.accessToken, "UTF-8")
                    + "&tenant=" + URLEncoder.encode(JalleRelPrefs.tenantId == null ? "" : JalleRelPrefs.tenantId, "UTF-8");
            socket = IO.socket(JalleRelPrefs.urlScheme + JalleRelPrefs.chatServerUrl, options);
            ChatSocketListener.register(socket, eventListener);
        }
        if (!socket.connected()) {
            socket.connect();
        }
        return socket;
    }

    /**
     * The chat list is on screen: the socket connects (its connect syncs the rooms), or, when it is connected
     * already, the rooms are synced again.
     */
    public void start(Context context) {
        try {
            Socket socket = connect(context);
            if (socket.connected()) {
                sync(context, 0).subscribeOn(Schedulers.io()).subscribe(() -> { }, Utilities::Log);
            }
        } catch (Exception e) {
            Utilities.Log(e);
            broadcastStatus(false);
        }
    }

    /** Tells the screens whether the chat is connected ("action_status_socket_connection"). */
    public void broadcastStatus(boolean connected) {
        this.connected = connected;
        Context context = getContext();
        if (context != null) {
            Intent intent = new Intent(ACTION_SOCKET_STATUS);
            intent.putExtra(EXTRA_CONNECTED, connected);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Sends the event with the payload and waits for the server's answer (the acknowledgement's first
     * argument, as JSON text). The socket buffers what is sent before it is connected.
     */
    public Single<String> request(Context context, String event, JSONObject payload) {
        return Single.<String>create(emitter -> {
            Socket socket = connect(context);
            socket.emit(event, payload, (Ack) args -> {
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(args.length > 0 && args[0] != null ? args[0].toString() : "{}");
                }
            });
        }).timeout(REQUEST_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    /** Syncs a page of the chat list's rooms into the message store (offset 0: from the start). */
    public Completable sync(Context context, int offset) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("offset", offset);
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return request(context, "sync", payload)
                .flatMapCompletable(json -> Completable.fromAction(() -> storeRooms(json)));
    }

    public final void storeRooms(String json) {
        MessagesResponse response = gson.fromJson(json, MessagesResponse.class);
        if (response == null || response.getMessages() == null) {
            return;
        }
        MessageDao dao = getMessageDao();
        List<Message> rows = new ArrayList<>();
        for (Message message : response.getMessages()) {
            if (message != null && !TextUtils.isEmpty(message.getRoomId())) {
                if (message.getRoomId().equals(activeRoomId)) {
                    message.setUnreadCount(0);
                }
                rows.add(message);
            }
        }
        dao.insertAll(rows);
        if (response.getPagination() != null) {
            moreRooms = response.getPagination().hasMore();
            nextRoomOffset = response.getPagination().getOffset() + rows.size();
        } else {
            moreRooms = false;
        }
    }

    /** Syncs the chat list and the latest history of the room (before the room opens). */
    public Completable syncUser(Context context, String roomId) {
        return sync(context, 0).andThen(historyStore.fetchHistory(context, roomId, "", Utilities.getDateInUTCFormat()));
    }

    /** The room is on screen: its history loads once more from the latest, and what arrives counts as read. */
    public void openRoom(Context context, String roomId) {
        this.context = context.getApplicationContext();
        activeRoomId = roomId;
        loadLatest = true;
        lastOldHistoryDate = "";
        markRoomRead(context, roomId);
    }

    public void closeRoom(String roomId) {
        if (roomId != null && roomId.equals(activeRoomId)) {
            activeRoomId = null;
        }
    }

    /** Tells the server the room's messages were read and sets the room's unread count to zero. */
    public void markRoomRead(Context context, String roomId) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("roomId", roomId);
            connect(context).emit("read", payload);
        } catch (Exception e) {
            Utilities.Log(e);
        }
        Completable.fromAction(() -> {
            MessageDao dao = getMessageDao();
            Message row = dao.getByRoomId(roomId);
            if (row != null && row.getUnreadCount() != 0) {
                row.setUnreadCount(0);
                dao.insert(row);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new SetCountZeroObserver(syncTask));
    }

    /** A new outgoing message of the type from this user into the room, not sent yet (status -1). */
    public static MessageHistory newOutgoing(Context context, Message room, String type) {
        MessageHistory message = new MessageHistory();
        message.setTimestamp(System.currentTimeMillis());
        message.localMessageId = UUID.randomUUID().toString();
        message.type = type;
        message.roomId = room.getRoomId();
        message.roomType = room.getRoomType();
        message.roomName = room.getRoomName();
        message.roomImage = room.getImage();
        message.sentDate = Utilities.getDateInUTCFormat();
        message.status = -1;
        UserData me = new UserData();
        try {
            UserData user = JalleRelPrefs.loadUserData(context);
            if (user != null) {
                me.setFirstName(user.getFirstName());
                me.setLastName(user.getLastName());
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
        me.setId(JalleRelPrefs.loadUserId(context));
        message.from = me;
        return message;
    }

    /**
     * Sends a text into the room: it is stored at once as an outgoing message (status -1, not sent yet), then
     * the server's acknowledgement gives it its id and date (status 0, sent); 1 is read (MessageHistory's icons).
     */
    public MessageHistory sendText(Context context, Message room, String text) {
        return sendText(context, room, text, null, null);
    }

    /**
     * Sends a text with the users it mentions (each as "@{id}" in the text) and the preview of its web address
     * (null when none).
     */
    public MessageHistory sendText(Context context, Message room, String text,
                                   ArrayList<com.cybenex.content.new_models.MentionedUser> mentions,
                                   com.cybenex.socialfeed.newmodels.UrlPreview urlPreview) {
        MessageHistory message = newOutgoing(context, room, "text");
        message.message = text;
        message.rawMessage = text;
        message.mentionedUsers = mentions;
        message.urlPreview = urlPreview;
        Completable.fromAction(() -> getDao(this).insert(new MessageHistoryRow(message)))
                .subscribeOn(Schedulers.io())
                .subscribe(new AddMessageObserver(syncTask));
        try {
            JSONObject payload = new JSONObject();
            payload.put("roomId", message.roomId);
            payload.put("type", message.type);
            payload.put("message", text);
            payload.put("localMessageId", message.localMessageId);
            if (mentions != null && !mentions.isEmpty()) {
                payload.put("mentionUsers", new org.json.JSONArray(gson.toJson(mentions)));
            }
            if (urlPreview != null) {
                payload.put("urlPreview", new JSONObject(gson.toJson(urlPreview)));
            }
            connect(context).emit("message", payload, (Ack) args -> eventListener.onAck(args));
        } catch (Exception e) {
            Utilities.Log(e);
        }
        return message;
    }

    /** The server acknowledged a sent message: the stored one gets its id, date and sent state. */
    public final void storeAck(String json) {
        SendMessageResponse response = gson.fromJson(json, SendMessageResponse.class);
        if (response == null || response.getMessages() == null) {
            if (response != null && (!response.isPermitted() || !response.isErrorsEmpty())) {
                app.chat.messages2.ChatMessageRepository.getInstance().getErrors().postValue(
                        new Exception(response.permission != null && !response.permission.isAllowed()
                                ? response.permission.getMessage() : response.getErrorMessage()));
            }
            return;
        }
        MessageHistoryDao dao = getDao(this);
        MessageHistory message = MessageHistoryRow.toMessage(dao.getByLocalId(response.getMessages().getLocalMessageId()));
        if (message != null) {
            message.id = response.getMessages().getId();
            message.sentDate = response.getMessages().getSentDate();
            if (message.status < 0) {
                message.status = 0;
            }
            dao.insert(new MessageHistoryRow(message));
            storeListRow(message);
        }
    }

    /** History rows the server answered: stored with their time as key. */
    public final void storeHistory(String json) {
        MessageHistoryResponse response = gson.fromJson(json, MessageHistoryResponse.class);
        if (response == null || response.getMessages() == null) {
            return;
        }
        List<MessageHistoryRow> rows = new ArrayList<>();
        MessageHistoryDao dao = getDao(this);
        for (MessageHistory message : response.getMessages()) {
            MessageHistoryRow known = message == null ? null : knownRow(dao, message);
            if (known != null) {
                message.setTimestamp(known.timestamp);
            }
            if (message != null && keyOf(message, dao, rows)) {
                rows.add(new MessageHistoryRow(message));
            }
        }
        dao.insertAll(rows);
    }

    /**
     * The stored row of a message the server sent: by its id, or, for one sent from here whose acknowledgement
     * has not been handled yet, by its local id (so that it is not stored twice).
     */
    public static MessageHistoryRow knownRow(MessageHistoryDao dao, MessageHistory message) {
        MessageHistoryRow known = message.getId() == null ? null : dao.getById(message.getId());
        if (known == null && !TextUtils.isEmpty(message.getLocalMessageId())) {
            known = dao.getByLocalId(message.getLocalMessageId());
        }
        return known;
    }

    /** A message pushed by the server (a new one in a room): stored, and the chat list's row follows it. */
    public final void storeIncoming(MessageHistory message) {
        if (message == null || !keyOf(message, getDao(this), new ArrayList<>())) {
            return;
        }
        MessageHistoryDao dao = getDao(this);
        MessageHistoryRow known = knownRow(dao, message);
        if (known != null) {
            message.setTimestamp(known.timestamp);
        }
        dao.insert(new MessageHistoryRow(message));
        storeListRow(message);
        if (message.getRoomId() != null && message.getRoomId().equals(activeRoomId) && !message.isFromCurrentUser()) {
            markRoomRead(getContext(), message.getRoomId());
        }
    }

    /** The chat list's row of the message's room now carries the message (unread +1 when from someone else). */
    public final void storeListRow(MessageHistory history) {
        MessageDao dao = getMessageDao();
        Message row = dao.getByRoomId(history.getRoomId());
        if (row == null) {
            row = new Message();
            row.setRoomId(history.getRoomId());
            row.setRoomType(history.getRoomType());
            row.setRoomName(history.getRoomName());
            row.setImage(history.getRoomImage());
        }
        boolean fromOther = history.getFrom() != null && history.getFrom().getId() != null
                && history.getFrom().getId() != JalleRelPrefs.loadUserId(getContext());
        if ("individual".equalsIgnoreCase(row.getRoomType()) && fromOther && TextUtils.isEmpty(row.getFirstName())) {
            row.setFirstName(history.getFrom().getFirstName());
            row.setLastName(history.getFrom().getLastName());
            row.setOtherUserId(history.getFrom().getId());
        }
        boolean isNew = row.getMessageId() == null || !row.getMessageId().equals(history.getId());
        row.setMessageId(history.getId());
        row.setMessage(history.getMessage());
        row.setMessageType(history.getType());
        row.setDeleted(history.isDeleted());
        row.setNotification(history.isNotification());
        row.setSentDate(history.getSentDate());
        row.setUser(history.getFrom());
        if (fromOther && isNew && !history.getRoomId().equals(activeRoomId)) {
            row.setUnreadCount(row.getUnreadCount() + 1);
        }
        dao.insert(row);
    }

    /**
     * Gives the message its key: the time it was sent (now, for a message without a date), a millisecond on
     * while a stored row or one of {@code batch} (rows not stored yet) holds it.
     */
    public static boolean keyOf(MessageHistory message, MessageHistoryDao dao, List<MessageHistoryRow> batch) {
        if (message.getTimestamp() == null || message.getTimestamp() <= 0) {
            Date sent = DateFormatter.parseServerDate(message.getSentDate());
            message.setTimestamp(sent != null ? sent.getTime() : System.currentTimeMillis());
            while (dao.getByTimestamp(message.getTimestamp()) != null
                    || batch.stream().anyMatch(row -> row.timestamp.equals(message.getTimestamp()))) {
                message.setTimestamp(message.getTimestamp() + 1);
            }
        }
        return true;
    }

    /** Status changes of sent messages (delivered, read). */
    public final void storeStatus(String messageId, int status) {
        getDao(this).updateStatus(messageId, status);
    }

    /** Deletes own messages through the socket; the server's answer marks them deleted (MessageDeleteAck). */
    public void deleteMessages(Context context, String roomId, List<String> ids) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("roomId", roomId);
            payload.put("messageIds", new org.json.JSONArray(ids));
            connect(context).emit("delete", payload, new app.chat.messages2.MessageDeleteAck(historyStore));
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /** The messages are shown as deleted, with the given text, in the room and in the chat list. */
    public void markMessagesDeleted(MessageId messageId, String text, int count) {
        if (messageId == null || messageId.getMessageIds() == null || messageId.getMessageIds().isEmpty()) {
            return;
        }
        Completable.fromAction(() -> getDao(this).markDeleted(messageId.getMessageIds(), text))
                .andThen(Completable.fromAction(new SaveMessageIdsTask(syncTask, messageId, text, count)))
                .subscribeOn(Schedulers.io())
                .subscribe(new LoggingCompletableObserver(syncTask));
    }

    public String deletedText() {
        return getContext().getString(StringIds.chat_msg_delete_text);
    }

    /** Requests for a room's history, driven by the room's paging (HistoryUpdateSubscriber). */
    public static class SyncTask {
        public final ChatSync chatSync;

        public SyncTask(ChatSync chatSync) {
            this.chatSync = chatSync;
        }

        /** The newest history: what is newer than the latest stored message (the latest page if none). */
        public static void requestHistory(SyncTask task, Context context, String conversationId, String dateStamp) {
            Single.fromCallable(() -> getDao(task.chatSync).getLatestSentDate(conversationId))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new LatestHistoryObserver(task, context, conversationId, dateStamp));
        }

        /** Older history: the page before the oldest stored message. */
        public static void requestMoreHistory(SyncTask task, Context context, String conversationId, String dateStamp) {
            Single.fromCallable(() -> getDao(task.chatSync).getOldestSentDate(conversationId))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new OldHistoryObserver(task, context, conversationId, dateStamp));
        }
    }

    /** Loads history pages from the server into the message store. */
    public static class HistoryStore {
        public final ChatSync chatSync;

        public HistoryStore(ChatSync chatSync) {
            this.chatSync = chatSync;
        }

        /** Loads the room's messages sent after {@code from} (none: no lower bound) and before {@code to}. */
        public static void loadHistory(HistoryStore store, Context context, String conversationId, String from, String to) {
            store.fetchHistory(context, conversationId, from, to)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new LoggingCompletableObserver(store.chatSync.syncTask));
        }

        public Completable fetchHistory(Context context, String conversationId, String from, String to) {
            JSONObject payload = new JSONObject();
            try {
                payload.put("roomId", conversationId);
                payload.put("from", from == null ? "" : from);
                payload.put("to", to == null ? "" : to);
            } catch (Exception e) {
                Utilities.Log(e);
            }
            chatSync.lastSyncDates.put(conversationId, to);
            return chatSync.request(context, "history", payload)
                    .flatMapCompletable(json -> Completable.fromAction(() -> chatSync.eventListener.onResult(json)));
        }
    }
}
