package sdk.core.chat.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.base.BaseViewModel;
import app.chat.messages.ChatSync;
import app.chat.messages2.ChatMessageRepository;

import com.cybenex.base.model.UserData;
import com.cybenex.chat.new_models.GroupDelete;
import com.cybenex.chat.new_models.GroupDetails;
import com.cybenex.chat.new_models.Room;
import com.cybenex.chat.new_models.RoomResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A chat group on the chat server: created with its name, image and participants, its name and image edited, its
 * members listed (owner first as the server answers), a member removed and the group deleted. Each is a request on
 * the chat socket ({@link ChatSync#request}); the chat list's rows follow (synced again, or the deleted group's row
 * removed). An action the server refuses (not the group's owner) answers its permission, which the screens show.
 */
public class CreateGroupViewModel extends BaseViewModel {

    public final Gson gson = new Gson();
    public final MutableLiveData<Boolean> loadingData = new MutableLiveData<>();
    public final MutableLiveData<String> groupNameData = new MutableLiveData<>();
    /** The group created or edited (its room id, name and image). */
    public final MutableLiveData<GroupDetails> groupCreatedData = new MutableLiveData<>();
    /** The server's message when it did not create or edit the group. */
    public final MutableLiveData<String> createResultData = new MutableLiveData<>();
    public final MutableLiveData<GroupDetails> groupInfoData = new MutableLiveData<>();
    public final MutableLiveData<ArrayList<UserData>> membersData = new MutableLiveData<>();
    public final MutableLiveData<GroupDelete> groupDeleteData = new MutableLiveData<>();
    /** Set when the server refused an action on the group (the user is not allowed to). */
    public final MutableLiveData<Boolean> permissionErrorData = new MutableLiveData<>();

    public CreateGroupViewModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<Boolean> getLoadingData() {
        return loadingData;
    }

    public MutableLiveData<String> getGroupNameData() {
        return groupNameData;
    }

    public MutableLiveData<GroupDetails> getGroupCreatedData() {
        return groupCreatedData;
    }

    public MutableLiveData<String> getCreateResultData() {
        return createResultData;
    }

    public MutableLiveData<GroupDetails> getGroupInfoData() {
        return groupInfoData;
    }

    public MutableLiveData<ArrayList<UserData>> getMembersData() {
        return membersData;
    }

    public MutableLiveData<GroupDelete> getGroupDeleteData() {
        return groupDeleteData;
    }

    public MutableLiveData<Boolean> getPermissionErrorData() {
        return permissionErrorData;
    }

    /** The name typed so far (the screen shows how many characters are left). */
    public void setGroupName(String name) {
        groupNameData.setValue(name);
    }

    public Single<String> request(String event, JSONObject payload) {
        return ChatSync.getInstance().request(getApplication(), event, payload);
    }

    /** Creates the group ({name, image, participants: [ids]}); the chat list is synced with it before it opens. */
    public void createGroup(JSONObject request) {
        saveGroup("createGroup", request);
    }

    /** Edits the group's name and image ({roomId, name, image}); the chat list is synced with the new name. */
    public void updateGroup(JSONObject request) {
        saveGroup("updateGroup", request);
    }

    public final void saveGroup(String event, JSONObject request) {
        loadingData.setValue(true);
        Context context = getApplication();
        addDisposable(request(event, request)
                .map(json -> gson.fromJson(json, RoomResult.class))
                .flatMap(result -> {
                    if (result == null || !result.isPermitted() || result.getData() == null || result.getData().isEmpty()) {
                        return Single.just(result == null ? new RoomResult() : result);
                    }
                    return ChatSync.getInstance().sync(context, 0).andThen(Single.just(result));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    loadingData.setValue(false);
                    if (result.getData() != null && !result.getData().isEmpty() && result.isPermitted()) {
                        Room room = result.getData().get(0);
                        GroupDetails details = new GroupDetails();
                        details.setRoomId(room.getRoomId());
                        details.setGroupName(room.roomName);
                        details.setGroupImage(request.optString("image", null));
                        groupCreatedData.setValue(details);
                    } else {
                        createResultData.setValue(messageOf(result));
                    }
                }, throwable -> {
                    loadingData.setValue(false);
                    createResultData.setValue(throwable.getMessage());
                }));
    }

    public static String messageOf(RoomResult result) {
        if (result.permission != null && !result.permission.isAllowed() && result.permission.getMessage() != null) {
            return result.permission.getMessage();
        }
        return result.errors != null && !result.errors.isEmpty() ? result.errors.get(0) : null;
    }

    /** The group's name, image and members (each with isOwner), as the room's details answer them. */
    public void loadGroup(String roomId) {
        loadingData.setValue(true);
        addDisposable(request("details", roomPayload(roomId, null))
                .map(json -> gson.fromJson(json, JsonObject.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    loadingData.setValue(false);
                    if (answer != null && answer.has("data") && answer.get("data").isJsonObject()) {
                        GroupDetails details = gson.fromJson(answer.get("data"), GroupDetails.class);
                        groupInfoData.setValue(details);
                        membersData.setValue(details.getParticipants() == null ? new ArrayList<>() : details.getParticipants());
                    } else {
                        errorLiveData.setValue(new Exception(answer == null ? null : String.valueOf(answer.get("errors"))));
                    }
                }, throwable -> {
                    loadingData.setValue(false);
                    errorLiveData.setValue(throwable);
                }));
    }

    /** Deletes the group (its owner only); its row leaves the chat list. */
    public void deleteGroup(String roomId) {
        loadingData.setValue(true);
        Context context = getApplication();
        addDisposable(request("deleteGroup", roomPayload(roomId, null))
                .map(json -> gson.fromJson(json, RoomResult.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    loadingData.setValue(false);
                    if (!result.isPermitted() || !result.isErrorListEmpty()) {
                        permissionErrorData.setValue(true);
                    } else {
                        ChatMessageRepository.getInstance().deleteMessage(context, roomId);
                        GroupDelete delete = new GroupDelete();
                        delete.roomId = roomId;
                        delete.deleted = true;
                        groupDeleteData.setValue(delete);
                    }
                }, throwable -> {
                    loadingData.setValue(false);
                    errorLiveData.setValue(throwable);
                }));
    }

    /** Removes the members from the group (its owner only); the members are listed again. */
    public void removeUsers(String roomId, ArrayList<String> userIds) {
        loadingData.setValue(true);
        Context context = getApplication();
        addDisposable(request("removeGroupUser", roomPayload(roomId, userIds))
                .map(json -> gson.fromJson(json, RoomResult.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    loadingData.setValue(false);
                    if (!result.isPermitted() || !result.isErrorListEmpty()) {
                        permissionErrorData.setValue(true);
                    } else {
                        ChatMessageRepository.getInstance().removeChatUsers(context, roomId, userIds);
                        loadGroup(roomId);
                    }
                }, throwable -> {
                    loadingData.setValue(false);
                    errorLiveData.setValue(throwable);
                }));
    }

    public static JSONObject roomPayload(String roomId, ArrayList<String> userIds) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("roomId", roomId);
            if (userIds != null) {
                payload.put("userIds", new JSONArray(userIds));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return payload;
    }
}
