package app.core.chat.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.PagedList;

import app.api.ApiManager;
import app.api.LoadState;
import app.base.BaseViewModel;
import app.chat.messages.ChatSync;
import app.chat.messages2.ChatMessageRepository;

import com.cybenex.base.BaseModel;
import app.chat.messages.RoomLauncher;
import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.Room;

import org.json.JSONObject;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The chat side of the people screens: the chat list from the message store with its unread counts, and
 * starting a chat with people (the room is created on the server, synced, and opens).
 */
public class ProfileViewModel extends BaseViewModel {

    public LiveData<PagedList<Message>> chatList;
    public LiveData<Integer> unread;
    public final MutableLiveData<Throwable> errors = new MutableLiveData<>();

    public ProfileViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<LoadState> getLoadState() {
        return loadStateLiveData;
    }

    /** The chat list's rows (one per room, the latest conversation first), paged from the message store. */
    public LiveData<PagedList<Message>> getChatList() {
        if (chatList == null) {
            chatList = ChatMessageRepository.getInstance().getMessages(getApplication());
            // the rooms come from the store; the sync brings them up to date
            ChatSync.getInstance().start(getApplication());
        }
        return chatList;
    }

    /** The number of unread messages over the rooms of the store; changes when a message arrives or a room is read. */
    public LiveData<Integer> getUnread() {
        if (unread == null) {
            unread = Transformations.distinctUntilChanged(Transformations.map(getChatList(), ProfileViewModel::countUnread));
        }
        return unread;
    }

    public static Integer countUnread(PagedList<Message> messages) {
        int count = 0;
        if (messages != null) {
            for (Message message : messages.snapshot()) {
                if (message != null) {
                    count += message.getUnreadCount();
                }
            }
        }
        return count;
    }

    /** The unread chat messages the server counts for the user (the Chats tab's badge). */
    public Observable<Integer> getUnreadCount() {
        return ApiManager.getInstance().fetchChatCount()
                .map(model -> model.getData() == null ? 0 : model.getData().getChatCount());
    }

    public MutableLiveData<Throwable> getErrors() {
        return errors;
    }

    /** The person the profile screen shows, and the person's attributes (the profile's details). */
    public final MutableLiveData<com.cybenex.base.model.UserData> profileLiveData = new MutableLiveData<>();
    public final MutableLiveData<java.util.List<com.cybenex.users.newmodels.UserProfileAttribute>> attributesLiveData = new MutableLiveData<>();

    public MutableLiveData<com.cybenex.base.model.UserData> getProfileLiveData() {
        return profileLiveData;
    }

    public MutableLiveData<java.util.List<com.cybenex.users.newmodels.UserProfileAttribute>> getAttributesLiveData() {
        return attributesLiveData;
    }

    public void setProfile(com.cybenex.base.model.UserData user) {
        profileLiveData.setValue(user);
        attributesLiveData.setValue(user == null ? null : user.getAttributes());
    }

    /**
     * Starts a chat with the users of the request ({"userId": [ids]}): the server creates the room (or
     * answers the one there is), the chat is synced and the room opens.
     */
    public void requestUserChat(JSONObject params) {
        loadStateLiveData.setValue(LoadState.LOADING);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), params.toString());
        Context context = getApplication();
        addDisposable(ApiManager.getInstance().mainApi.createChatRoom(body)
                .subscribeOn(Schedulers.io())
                .flatMap(model -> {
                    Room room = firstRoom(model);
                    return ChatSync.getInstance().syncUser(context, room.getRoomId()).andThen(Observable.just(room));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(room -> {
                    loadStateLiveData.setValue(LoadState.LOADING_COMPLETED);
                    RoomLauncher.open(context, room.getRoomId());
                }, throwable -> {
                    loadStateLiveData.setValue(LoadState.LOADING_COMPLETED);
                    errors.setValue(throwable);
                }));
    }

    /** Set (false) when the user may not chat with the person asked for: the chat is not enabled for the user. */
    public final MutableLiveData<Boolean> chatPermissionLiveData = new MutableLiveData<>();

    /** The loader of a chat request (recognised users' cards). */
    public MutableLiveData<LoadState> getViewState() {
        return loadStateLiveData;
    }

    /** Set when the chat asked for is not allowed (recognised users' cards show the error). */
    public MutableLiveData<Boolean> getLoadingState() {
        return chatPermissionLiveData;
    }

    /**
     * A recognised user's card's "message": opens the chat with the user of the request ({"userId": [id]}) when the
     * chat is enabled, else tells the card it is not allowed.
     */
    public void requestProfile(JSONObject params) {
        if (!app.UrlOpener.isInstantMessagingEnabled(getApplication())) {
            chatPermissionLiveData.setValue(false);
            return;
        }
        requestUserChat(params);
    }

    /** The profile's "send message": the chat with the user of the request opens (see requestUserChat). */
    public void sendMessage(JSONObject params) {
        requestUserChat(params);
    }

    /** The people the user can chat with (a page of "chat/user" for the search), for finding a person. */
    public final MutableLiveData<java.util.List<com.cybenex.base.model.UserData>> chatUsers = new MutableLiveData<>();
    public boolean morePages;
    /** The people picked to share with who have no room with the user yet. */
    public final ArrayList<com.cybenex.base.model.UserData> selectedUsers = new ArrayList<>();
    /** The rooms made for them, in their order. */
    public final MutableLiveData<ArrayList<Room>> sharedRooms = new MutableLiveData<>();

    public MutableLiveData<java.util.List<com.cybenex.base.model.UserData>> getChatUsers() {
        return chatUsers;
    }

    public void loadUsers(String search, int offset) {
        addDisposable(ApiManager.getInstance().mainApi.getChatUsers(search == null ? "" : search, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    morePages = model.pagination != null && model.pagination.hasMore();
                    chatUsers.setValue(model.getData() == null ? new ArrayList<>() : model.getData());
                }, errors::setValue));
    }

    public boolean hasMorePages() {
        return morePages;
    }

    public ArrayList<com.cybenex.base.model.UserData> getUserList() {
        return selectedUsers;
    }

    public void addSelectedUser(com.cybenex.base.model.UserData user) {
        if (!selectedUsers.contains(user)) {
            selectedUsers.add(user);
        }
    }

    public void removeSelectedUser(com.cybenex.base.model.UserData user) {
        selectedUsers.remove(user);
    }

    public MutableLiveData<ArrayList<Room>> getSharedRooms() {
        return sharedRooms;
    }

    /** A room with each of the selected people (made by the server when there is none), in their order. */
    public void requestRooms() {
        java.util.List<Observable<Room>> requests = new ArrayList<>();
        for (com.cybenex.base.model.UserData user : selectedUsers) {
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), "{\"userId\":[" + user.getId() + "]}");
            requests.add(ApiManager.getInstance().mainApi.createChatRoom(body).map(ProfileViewModel::firstRoom));
        }
        addDisposable(Observable.concat(requests).toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rooms -> sharedRooms.setValue(new ArrayList<>(rooms)), errors::setValue));
    }

    /** Sends the message's text into the room (the message's own room when none is given). */
    public void sendMessage(String roomId, Message message) {
        Message room = new Message();
        room.setRoomId(android.text.TextUtils.isEmpty(roomId) ? message.getRoomId() : roomId);
        room.setRoomName(message.getRoomName());
        room.setRoomType(message.getRoomType());
        room.setFirstName(message.getFirstName());
        room.setLastName(message.getLastName());
        room.setOtherUserId(message.getOtherUserId());
        ChatSync.getInstance().sendText(getApplication(), room, message.getMessage());
    }

    public static Room firstRoom(BaseModel<ArrayList<Room>> model) throws Exception {
        if (model == null || model.getData() == null || model.getData().isEmpty() || model.getData().get(0).getRoomId() == null) {
            String message = model == null ? null : model.getJoinedErrors();
            throw new Exception(message == null || message.isEmpty() ? "The chat could not be started" : message);
        }
        return model.getData().get(0);
    }
}
