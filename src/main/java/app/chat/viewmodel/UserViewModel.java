package app.chat.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiManager;
import app.api.ApiService;
import app.api.LoadState;
import app.base.BaseViewModel;
import app.error.CodedThrowable;
import app.error.ErrorType;

import com.cybenex.base.BaseModel;
import com.cybenex.base.model.UserData;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The people list and the people search of {@link app.chat.ui.UserListFragment}. The people come from the list
 * the caller's content type names: the chat's (chat/user, type 1), a form's (forms/user, type 4), a post's
 * (social/posts/user, type 8), else (a recognition's, type 7, and the people list) the hub's people in the caller's
 * groups (GET user with search, offset and the group ids). A page of the list comes on {@link #getUserList()}, a page of a search on
 * {@link #getSearchResults()}; paging goes on while the server's page info says it has more.
 */
public class UserViewModel extends BaseViewModel {

    public static final int TYPE_CHAT = 1;
    public static final int TYPE_FORM = 4;
    public static final int TYPE_RECOGNITION = 7;
    public static final int TYPE_SOCIAL_POST = 8;

    public final MutableLiveData<List<UserData>> userList = new MutableLiveData<>();
    public final MutableLiveData<List<UserData>> searchResults = new MutableLiveData<>();
    public final MutableLiveData<UserData> userUpdates = new MutableLiveData<>();
    public final Activity activity;
    public boolean hasMoreUsers = true;
    public boolean hasMoreResults = true;
    /** The query of the search in flight; the results of an older query are dropped. */
    public String currentQuery;

    public UserViewModel(@NonNull Application application, @Nullable Activity activity) {
        super(application);
        this.activity = activity;
    }

    public MutableLiveData<List<UserData>> getUserList() {
        return userList;
    }

    public MutableLiveData<List<UserData>> getSearchResults() {
        return searchResults;
    }

    public MutableLiveData<Throwable> getErrors() {
        return getErrorLiveData();
    }

    public MutableLiveData<LoadState> getLoadState() {
        return loadStateLiveData;
    }

    /** A user changed (picked elsewhere, edited): the lists show it again. */
    public MutableLiveData<UserData> getUserUpdates() {
        return userUpdates;
    }

    public void updateUser(UserData user) {
        userUpdates.setValue(user);
    }

    /** Whether the server has a page after this one: as its page info says, else while pages are not empty. */
    public static boolean hasMore(BaseModel<?> model, List<UserData> users) {
        if (model.getPagination() != null) {
            return model.getPagination().hasMore;
        }
        return !users.isEmpty();
    }

    public boolean hasMoreUsers() {
        return hasMoreUsers;
    }

    public boolean hasMoreResults() {
        return hasMoreResults;
    }

    /** The request for a page of the people of the content type. */
    public Observable<BaseModel<List<UserData>>> fetchUsers(String query, int offset, int contentType, @Nullable ArrayList<Integer> groupIds) {
        ApiService api = ApiManager.getInstance().mainApi;
        String search = query == null ? "" : query.trim();
        switch (contentType) {
            case TYPE_CHAT:
                return api.getChatUsers(search, offset);
            case TYPE_FORM:
                return api.getFormUsers(search, offset);
            case TYPE_SOCIAL_POST:
                return api.getSocialPostUsers(search, offset);
            default:
                return api.searchUsers(search, offset, groupIds == null || groupIds.isEmpty() ? null : TextUtils.join(",", groupIds));
        }
    }

    /** Loads page {@code offset} of the people list. */
    public void loadUsers(int offset, int contentType, @Nullable ArrayList<Integer> groupIds) {
        if (offset == 0) {
            hasMoreUsers = true;
        }
        loadStateLiveData.setValue(LoadState.LOADING);
        addDisposable(fetchUsers("", offset, contentType, groupIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    loadStateLiveData.setValue(LoadState.LOADING_COMPLETED);
                    List<UserData> users = model.getData() != null ? model.getData() : new ArrayList<>();
                    hasMoreUsers = hasMore(model, users);
                    userList.setValue(users);
                }, throwable -> {
                    loadStateLiveData.setValue(LoadState.LOADING_COMPLETED);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
                }));
    }

    /** Searches the people for {@code query}, page {@code offset} of the results. */
    public void searchUsers(String query, int offset, int contentType, @Nullable ArrayList<Integer> groupIds) {
        currentQuery = query;
        if (offset == 0) {
            hasMoreResults = true;
        }
        loadStateLiveData.setValue(LoadState.LOADING);
        addDisposable(fetchUsers(query, offset, contentType, groupIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    loadStateLiveData.setValue(LoadState.LOADING_COMPLETED);
                    if (!TextUtils.equals(query, currentQuery)) {
                        return;
                    }
                    List<UserData> users = model.getData() != null ? model.getData() : new ArrayList<>();
                    hasMoreResults = hasMore(model, users);
                    searchResults.setValue(users);
                }, throwable -> {
                    loadStateLiveData.setValue(LoadState.LOADING_COMPLETED);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_TOAST));
                }));
    }
}
