package app.main.people.viewmodels;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import app.UrlOpener;
import app.api.ApiManager;
import app.api.LoadState;
import app.base.BaseViewModel;
import app.error.CodedThrowable;
import app.error.ErrorType;
import app.prefs.JalleRelPrefs;

import com.cybenex.base.BaseModel;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Request.FlagRequest;
import com.cybenex.dashboard.newmodels.apppermissionmodels.AppPermissions;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * The profile screen's person (app.chat.ui.ProfileFragment): loads the user (GET user/{id}, a deep link's secondary
 * key going along as its source) with the modules enabled for the signed-in user (GET user/apppermission, kept as
 * the "app_dynamic_options" preference the screen reads to show the posts and recognitions rows), and flags the
 * user (POST flag/{id}).
 */
public class RecognizedUsersViewModel extends BaseViewModel {

    public static final String APP_DYNAMIC_OPTIONS = "app_dynamic_options";

    public final MutableLiveData<UserData> profileData = new MutableLiveData<>();
    /** The errors of the screen's requests, shown by the screen. */
    public final MutableLiveData<Throwable> viewState = new MutableLiveData<>();
    /** Set when the person is no longer there (the server does not know the id). */
    public final MutableLiveData<Boolean> deleteState = new MutableLiveData<>();
    /** The person as flagged, once the flag went through. */
    public final MutableLiveData<UserData> flagState = new MutableLiveData<>();
    public final Activity activity;
    public boolean loadFailed;

    public RecognizedUsersViewModel(@NonNull Application application, @Nullable Activity activity) {
        super(application);
        this.activity = activity;
    }

    public MutableLiveData<LoadState> getLoadStateLiveData() {
        return loadStateLiveData;
    }

    public MutableLiveData<UserData> getProfileDataLiveData() {
        return profileData;
    }

    public MutableLiveData<Throwable> getViewStateLiveData() {
        return viewState;
    }

    public MutableLiveData<Boolean> getDeleteStateLiveData() {
        return deleteState;
    }

    public MutableLiveData<UserData> getFlagStateLiveData() {
        return flagState;
    }

    /** Whether the screen should load the person again when it shows (the last load failed). */
    public boolean shouldReload() {
        return loadFailed;
    }

    /**
     * Loads the person {@code userId} (a deep link's secondary key as its source) and the app permissions.
     */
    public void fetchProfile(int type, String userId, @Nullable String secondaryId) {
        Map<String, String> options = new HashMap<>();
        if (!TextUtils.isEmpty(secondaryId)) {
            options.put("source", secondaryId);
        }
        loadStateLiveData.setValue(LoadState.LOADING);
        addDisposable(fetchPermissions()
                .flatMap(saved -> ApiManager.getInstance().fetchUserByKey(userId, options))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    loadStateLiveData.setValue(LoadState.LOADING_COMPLETED);
                    if (model.getData() != null) {
                        loadFailed = false;
                        profileData.setValue(model.getData());
                    } else {
                        loadFailed = true;
                        viewState.setValue(new CodedThrowable(new Exception(model.getErrorMessage()), ErrorType.ERROR_VIEW));
                    }
                }, throwable -> {
                    loadStateLiveData.setValue(LoadState.LOADING_COMPLETED);
                    loadFailed = true;
                    if (throwable instanceof HttpException && ((HttpException) throwable).code() == 404) {
                        deleteState.setValue(true);
                    } else {
                        viewState.setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
                    }
                }));
    }

    /**
     * The modules enabled for the signed-in user, kept for the screens that show rows by them; a failure keeps the
     * ones kept before.
     */
    public Observable<Boolean> fetchPermissions() {
        return ApiManager.getInstance().fetchAppPermissions()
                .map(model -> {
                    AppPermissions permissions = model.getData();
                    if (permissions != null) {
                        UrlOpener.appPermissions = permissions;
                        JalleRelPrefs.saveStringPref(getApplication(), APP_DYNAMIC_OPTIONS, new Gson().toJson(permissions));
                    }
                    return permissions != null;
                })
                .onErrorReturnItem(false);
    }

    // The recognised users' cards (app.content.list.RecognizedUsersFragment): the avatar picked in the strip, the
    // card shown in the pager, and each user's profile (GET user/{id}) loaded once as the user's card shows.
    public final MutableLiveData<Integer> selectionData = new MutableLiveData<>();
    public final MutableLiveData<Integer> tabData = new MutableLiveData<>();
    /** The id of a user whose profile could not be loaded. */
    public final MutableLiveData<Integer> attributeData = new MutableLiveData<>();
    public final java.util.Set<Integer> loadedUserIds = new java.util.HashSet<>();

    public MutableLiveData<UserData> getProfileData() {
        return profileData;
    }

    public MutableLiveData<Integer> getSelectionData() {
        return selectionData;
    }

    public MutableLiveData<Integer> getTabData() {
        return tabData;
    }

    public MutableLiveData<Integer> getAttributeData() {
        return attributeData;
    }

    /** Starts the cards afresh: every user's profile loads again when the user's card shows. */
    public void loadUsers() {
        loadedUserIds.clear();
    }

    /** The avatar at the position was picked in the strip. */
    public void selectUser(int position) {
        selectionData.setValue(position);
    }

    /** The card at the position shows: its user's profile loads (once). */
    public void showUser(int position, UserData user) {
        tabData.setValue(position);
        if (user == null || user.getId() == null || !loadedUserIds.add(user.getId())) {
            return;
        }
        int userId = user.getId();
        addDisposable(ApiManager.getInstance().fetchUserByKey(String.valueOf(userId), new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model.getData() != null) {
                        profileData.setValue(model.getData());
                    } else {
                        loadedUserIds.remove(userId);
                        attributeData.setValue(userId);
                    }
                }, throwable -> {
                    loadedUserIds.remove(userId);
                    attributeData.setValue(userId);
                }));
    }

    /** Flags the person with the user's reason (type 3, a user). */
    public void submitFlag(int userId, String comment, int type) {
        FlagRequest request = new FlagRequest();
        request.setFlagged(true);
        request.setType(type);
        if (!TextUtils.isEmpty(comment)) {
            request.setComment(comment);
        }
        loadStateLiveData.setValue(LoadState.CIRCULAR_LOADING);
        addDisposable(ApiManager.getInstance().mainApi.flagUser(userId, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    loadStateLiveData.setValue(LoadState.CIRCULAR_LOADING_COMPLETED);
                    UserData flagged = profileData.getValue();
                    if (flagged != null) {
                        flagged.setFlagged(true);
                    }
                    flagState.setValue(flagged);
                }, throwable -> {
                    loadStateLiveData.setValue(LoadState.CIRCULAR_LOADING_COMPLETED);
                    viewState.setValue(new CodedThrowable(throwable, ErrorType.ERROR_TOAST));
                }));
    }
}
