/*
 * Holds the notification permissions and the LiveData the settings observers watch. The
 * constructor starts loadSettings at once; its answer fills permissions and moves loadState from
 * LOADING to LOADING_COMPLETED. updatePermissions sends a request model and reports through
 * loadingState and submitState, while failures of either call go to the base class's error
 * LiveData. Both calls run on the io scheduler, deliver on the main thread and are kept with
 * addDisposable.
 */
package app.notifications.viewmodels;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import app.api.ApiManager;
import app.api.LoadState;
import app.base.BaseViewModel;
import app.error.CodedThrowable;
import app.error.ErrorType;

import com.cybenex.settings.models.NotificationPermissionRequestModel;
import com.cybenex.settings.models.NotificationPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's notification permissions: loads them (GET user/notification-permission) and sends each
 * change (POST user/notification-permission).
 */
public class NotificationSettingsViewModel extends BaseViewModel {

    public final Bundle arguments;
    public final MutableLiveData<NotificationPermissions> permissions = new MutableLiveData<>();
    public final MutableLiveData<LoadState> loadState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    public final MutableLiveData<Boolean> submitState = new MutableLiveData<>();
    /**
     * Kept by loadSettings so that reloadSettings repeats the last load.
     */
    public String tenantId;

    public NotificationSettingsViewModel(Application application, Bundle arguments, String tenantId) {
        super(application);
        this.arguments = arguments;
        // Observers attached after construction still get the last value each MutableLiveData
        // holds, so they miss nothing of this load.
        loadSettings(tenantId);
    }

    public MutableLiveData<NotificationPermissions> getPermissions() {
        return permissions;
    }

    /**
     * The state of the permissions' load: LOADING, then LOADING_COMPLETED.
     */
    public MutableLiveData<LoadState> getLoadState() {
        return loadState;
    }

    /**
     * Whether a change is being sent.
     */
    public MutableLiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    /**
     * Whether the last change was saved.
     */
    public MutableLiveData<Boolean> getSubmitState() {
        return submitState;
    }

    public MutableLiveData<Throwable> getErrors() {
        return getErrorLiveData();
    }

    /**
     * Loads the permissions of the user of the company.
     */
    public void loadSettings(String tenantId) {
        this.tenantId = tenantId;
        // setValue on MutableLiveData is only allowed on the main thread, so loadSettings must be
        // called there.
        loadState.setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().fetchNotificationPermissions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    loadState.setValue(LoadState.LOADING_COMPLETED);
                    NotificationPermissionRequestModel data = response.getData();
                    // A missing body or missing permissions yields a default
                    // NotificationPermissions, so a successful load always gives observers a
                    // non-null value.
                    permissions.setValue(data != null && data.getPermissions() != null
                            ? data.getPermissions() : new NotificationPermissions());
                }, throwable -> {
                    // LOADING_COMPLETED is set on failure too, so the loader is hidden before the
                    // error is reported.
                    loadState.setValue(LoadState.LOADING_COMPLETED);
                    // The load error is tagged ERROR_VIEW and a failed send ERROR_TOAST, so the
                    // two failures can be handled differently.
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
                }));
    }

    public void reloadSettings() {
        loadSettings(tenantId);
    }

    /**
     * Sends the permissions; {@link #getSubmitState()} tells whether they were saved.
     */
    public void updatePermissions(NotificationPermissionRequestModel model) {
        loadingState.setValue(true);
        addDisposable(ApiManager.getInstance().updateNotificationPermissions(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    loadingState.setValue(false);
                    // True lets the screen clear its pending change; false, set on failure, makes
                    // it set the switch back.
                    submitState.setValue(true);
                }, throwable -> {
                    loadingState.setValue(false);
                    submitState.setValue(false);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_TOAST));
                }));
    }
}
