/*
 * Runs the edit-profile screen's network work and hands each result to observers through its own
 * LiveData: the current user, the user groups, the uploaded picture's key and the saved profile.
 * The three ApiManager calls are Rx streams that run on the io scheduler and deliver on the main
 * thread, so their results use setValue; the picture upload answers through MediaUploader's
 * callback and uses postValue instead. Load state and errors go to the base class's shared
 * LiveData, and each error is wrapped with an ErrorType: ERROR_VIEW, ERROR_LOG or ERROR_ALERT.
 * Each Rx subscription is registered with addDisposable.
 */
package com.cybenex.settings.viewmodels;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import app.api.ApiManager;
import app.api.GsonProvider;
import app.api.LoadState;
import app.api.MediaUploader;
import app.base.BaseViewModel;
import app.error.CodedException;
import app.error.CodedThrowable;
import app.error.ErrorType;
import app.locale.UploadType;

import com.cybenex.base.model.UserData;
import com.cybenex.settings.models.EditProfileRequestModel;
import com.cybenex.settings.models.ProfileImageMediaResult;
import com.cybenex.settings.models.UserGroupModel;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The profile being edited: loads it (GET user/edit) and the user groups (GET usergroup), uploads a new
 * picture (POST media/user) and saves (PUT user/edit).
 */
public class EditProfileViewModel extends BaseViewModel {

    public final MutableLiveData<UserData> profile = new MutableLiveData<>();
    public final MutableLiveData<ArrayList<UserGroupModel>> userGroups = new MutableLiveData<>();
    public final MutableLiveData<String> uploadedImage = new MutableLiveData<>();
    public final MutableLiveData<UserData> savedProfile = new MutableLiveData<>();

    public EditProfileViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<UserData> getProfile() {
        return profile;
    }

    public MutableLiveData<ArrayList<UserGroupModel>> getUserGroups() {
        return userGroups;
    }

    /**
     * The key of the uploaded picture, the profile's new image url.
     */
    public MutableLiveData<String> getUploadedImage() {
        return uploadedImage;
    }

    public MutableLiveData<UserData> getSavedProfile() {
        return savedProfile;
    }

    public MutableLiveData<Throwable> getErrors() {
        return getErrorLiveData();
    }

    public void loadProfile() {
        // The success and the error branch both set LOADING_COMPLETED again, so an observer sees a
        // start and an end for each request that finishes.
        getLiveData().setValue(LoadState.LOADING);
        addDisposable(ApiManager.getInstance().fetchCurrentUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    profile.setValue(response.getData());
                }, throwable -> {
                    getLiveData().setValue(LoadState.LOADING_COMPLETED);
                    // A failed profile load is tagged ERROR_VIEW, unlike the ERROR_ALERT used by
                    // the upload and the save.
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_VIEW));
                }));
    }

    /**
     * Loads the user groups; the user's own are the selected ones.
     */
    public void loadUserGroups() {
        // No load state is set for this request, and a failure is only tagged ERROR_LOG; the call
        // gets an empty parameter map.
        addDisposable(ApiManager.getInstance().fetchUserGroups(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> userGroups.setValue(response.getData() != null ? response.getData() : new ArrayList<>()),
                        throwable -> getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_LOG))));
    }

    public void uploadImage(String path) {
        getLiveData().setValue(LoadState.CIRCULAR_LOADING);
        // uploadFiles takes a list of paths, so the single path is wrapped in a list of one.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        try {
            // the uploader answers on its own thread: post the results to the main thread
            new MediaUploader().uploadFiles(UploadType.USER, UploadType.USER.value(), "", "file", paths, new MediaUploader.UploadListener() {
                @Override
                public void onSuccess(String body) {
                    // The spinner is cleared before the body is parsed, so it ends whatever the
                    // parse yields.
                    getLiveData().postValue(LoadState.CIRCULAR_LOADING_COMPLETED);
                    ProfileImageMediaResult result = GsonProvider.getGson().fromJson(body, ProfileImageMediaResult.class);
                    // The upload counts as done only when the body parses and holds profile media;
                    // its media key is then published as the new image.
                    if (result != null && result.getProfileMedia() != null) {
                        uploadedImage.postValue(result.getProfileMedia().getMediaKey());
                    } else {
                        // The server's error message is used only when the result carries a
                        // non-empty error list; otherwise the exception's message is null. For
                        // example, an empty body makes fromJson return null and sends
                        // CodedException(null, ERROR_ALERT).
                        getErrorLiveData().postValue(new CodedException(result != null && result.getErrors() != null
                                && !result.getErrors().isEmpty() ? result.getErrorMessage() : null, ErrorType.ERROR_ALERT));
                    }
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onError(Throwable e) {
                    getLiveData().postValue(LoadState.CIRCULAR_LOADING_COMPLETED);
                    getErrorLiveData().postValue(new CodedThrowable(e, ErrorType.ERROR_ALERT));
                }
            });
        } catch (Exception e) {
            // Catches a failure thrown while the upload is being started; unlike the callbacks,
            // this path runs on the calling thread and uses setValue.
            getLiveData().setValue(LoadState.CIRCULAR_LOADING_COMPLETED);
            getErrorLiveData().setValue(new CodedThrowable(e, ErrorType.ERROR_ALERT));
        }
    }

    public void saveProfile(EditProfileRequestModel request) {
        getLiveData().setValue(LoadState.CIRCULAR_LOADING);
        addDisposable(ApiManager.getInstance().editProfile(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    getLiveData().setValue(LoadState.CIRCULAR_LOADING_COMPLETED);
                    // Null data becomes an empty UserData, so observers still receive a value when
                    // the save succeeds.
                    savedProfile.setValue(response.getData() != null ? response.getData() : new UserData());
                }, throwable -> {
                    getLiveData().setValue(LoadState.CIRCULAR_LOADING_COMPLETED);
                    getErrorLiveData().setValue(new CodedThrowable(throwable, ErrorType.ERROR_ALERT));
                }));
    }
}
