package app.chat.viewmodels;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import app.base.BaseViewModel;
import app.chat.messages.ChatSync;
import app.chat.messages2.HistoryUpdateSubscriber;
import app.preview.LinkPreview;

import com.cybenex.chat.new_models.GroupDetails;
import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.chat.new_models.MessageInfoResult;
import com.cybenex.content.new_models.MentionedUser;
import com.cybenex.room.AppDatabase;
import com.cybenex.room.MessageHistoryRow;
import com.cybenex.util.Utilities;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A chat room (ChatActivity): the room's row of the chat list ({@link #getMessage()}: its name, type and
 * the other person), its messages paged from the message store, newest first, with the history loaded from
 * the chat server as the list reaches its ends (HistoryUpdateSubscriber), and sending and deleting messages.
 */
public class ChatViewModel extends BaseViewModel {

    public static final int PAGE_SIZE = 20;
    public static final Gson gson = new Gson();

    public String roomId;
    public Message message;
    public final MutableLiveData<Message> room = new MutableLiveData<>();
    public LiveData<PagedList<MessageHistory>> history;
    public final MutableLiveData<GroupDetails> groupDetails = new MutableLiveData<>();
    public final MutableLiveData<MessageInfoResult> messageInfo = new MutableLiveData<>();

    public ChatViewModel(@NonNull Application application) {
        super(application);
    }

    /** The room's row of the chat list (a bare row with the room id until the store answers). */
    public Message getMessage() {
        return message;
    }

    public LiveData<Message> getRoom() {
        return room;
    }

    public String getRoomId() {
        return roomId;
    }

    /**
     * The room is on screen: its history loads from the latest again, what is there counts as read, and its
     * row is read from the store.
     */
    public void openRoom(String roomId) {
        this.roomId = roomId;
        if (message == null || !roomId.equals(message.getRoomId())) {
            message = new Message();
            message.setRoomId(roomId);
        }
        ChatSync.getInstance().openRoom(getApplication(), roomId);
        loadRoom(Completable.complete());
        // and once more when the chat list is synced (the room may be new to the store)
        loadRoom(ChatSync.getInstance().sync(getApplication(), 0).onErrorComplete());
    }

    public final void loadRoom(Completable before) {
        addDisposable(before.andThen(Single.fromCallable(() -> {
            Message row = AppDatabase.getInstance(getApplication()).messageDao().getByRoomId(roomId);
            return row != null ? row : message;
        }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(row -> {
                    message = row;
                    room.setValue(row);
                }, errorLiveData::setValue));
    }

    public void closeRoom() {
        ChatSync.getInstance().closeRoom(roomId);
    }

    /** The room's messages, newest first; reaching the oldest asks the server for older ones. */
    public LiveData<PagedList<MessageHistory>> getHistory() {
        if (history == null) {
            DataSource.Factory<Integer, MessageHistory> factory = AppDatabase.getInstance(getApplication())
                    .messageHistoryDao().getByRoomId(roomId).map(row -> row.toMessage());
            PagedList.Config config = new PagedList.Config.Builder()
                    .setPageSize(PAGE_SIZE)
                    .setEnablePlaceholders(false)
                    .build();
            history = new LivePagedListBuilder<>(factory, config)
                    .setBoundaryCallback(new HistoryUpdateSubscriber(ChatSync.getInstance().getSyncTask(), roomId))
                    .build();
        }
        return history;
    }

    /** Sends the text into the room; it shows at once as outgoing and is marked sent when the server takes it. */
    public MessageHistory sendMessage(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        return ChatSync.getInstance().sendText(getApplication(), message, text.trim());
    }

    /**
     * Sends a text with the users it mentions and the preview of its web address (target, null when none).
     * A text that shows the mentioned users by name (as the input shows them) is sent with each name as
     * "@{id}".
     */
    public MessageHistory sendMessage(String text, LinkPreview.Result target, ArrayList mentions) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        ArrayList<MentionedUser> mentioned = new ArrayList<>();
        String raw = text.trim();
        if (mentions != null) {
            for (Object each : mentions) {
                if (each instanceof MentionedUser) {
                    MentionedUser user = (MentionedUser) each;
                    mentioned.add(user);
                    String name = Utilities.getUserName(user.getFirstName(), user.getLastName());
                    if (!raw.contains("@{" + user.getUserId() + "}") && !TextUtils.isEmpty(name) && raw.contains(name)) {
                        raw = raw.replaceFirst(Pattern.quote(name), Matcher.quoteReplacement("@{" + user.getUserId() + "}"));
                    }
                }
            }
        }
        return ChatSync.getInstance().sendText(getApplication(), message, raw, mentioned.isEmpty() ? null : mentioned,
                target != null ? target.getPreview() : null);
    }

    public LiveData<GroupDetails> getGroupDetails() {
        return groupDetails;
    }

    /** A group's name, image and members (whom a mention can name), from the chat server. */
    public void loadGroupDetails() {
        JSONObject payload = new JSONObject();
        try {
            payload.put("roomId", roomId);
        } catch (Exception e) {
            Log(e);
        }
        addDisposable(ChatSync.getInstance().request(getApplication(), "details", payload)
                .map(json -> {
                    JSONObject answer = new JSONObject(json);
                    if (!answer.has("data") || answer.isNull("data")) {
                        throw new IllegalStateException(firstError(answer));
                    }
                    return gson.fromJson(answer.getJSONObject("data").toString(), GroupDetails.class);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(groupDetails::setValue, errorLiveData::setValue));
    }

    public LiveData<MessageInfoResult> getMessageInfo() {
        return messageInfo;
    }

    /** Who read one of the user's own messages (the server's answer, with its errors when it refused). */
    public void loadMessageInfo(MessageHistory history) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("roomId", roomId);
            payload.put("messageId", history.getId());
        } catch (Exception e) {
            Log(e);
        }
        addDisposable(ChatSync.getInstance().request(getApplication(), "info", payload)
                .map(json -> gson.fromJson(json, MessageInfoResult.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messageInfo::setValue, errorLiveData::setValue));
    }

    public static String firstError(JSONObject answer) {
        JSONArray errors = answer.optJSONArray("errors");
        return errors != null && errors.length() > 0 ? errors.optString(0) : "";
    }

    /** Deletes the user's own messages among the given ones. */
    public void deleteMessages(Collection<MessageHistory> messages) {
        List<String> ids = new ArrayList<>();
        for (MessageHistory history : messages) {
            if (history != null && history.isFromCurrentUser() && history.getId() != null) {
                ids.add(history.getId());
            }
        }
        if (!ids.isEmpty()) {
            ChatSync.getInstance().deleteMessages(getApplication(), roomId, ids);
        }
    }
}
