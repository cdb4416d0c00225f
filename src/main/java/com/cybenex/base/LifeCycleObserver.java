package com.cybenex.base;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.UrlOpener;
import app.api.ApiManager;
import app.base.AppOpenObserver;
import app.chat.messages2.ChatMessageRepository;
import app.chat.messages.ChatSync;
import app.prefs.AppPrefs;
import app.session.SessionTracker;
import app.util.DateFormatter;
import app.util.ScreenTracker;

import com.cybenex.appactivitytrackor.models.request.ActivityTrackerRequest;
import com.cybenex.util.Utilities;

import f.a.j.a_2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Observer to track the application state changes.
 */

public class LifeCycleObserver implements LifecycleObserver {
    public Application application;

    // hold the status of app state
    public static a_2<Boolean> foregroundSubject = a_2.create();

    public LifeCycleObserver(Application application) {
        this.application = application;
    }

    /**
     * On stop lifecycle state the method stops the session tracking and stores the exit session data.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void AppInBackGround() {
        try{
            ScreenTracker.setContext(null);
            Utilities.e("SampleLifecycle", "AppInBackGround");



            SessionTracker.getInstance(application).stopTracking();

            if(AppPrefs.isUserLoggedIn && !AppPrefs.isUserExit(application)) {
                AppPrefs.setUserExit(application, true);
                Utilities.e("SampleLifecycle", "AppExit");


                AppPrefs.savePreviousSession(application);
                AppPrefs.saveSessionDuration(application);
                AppPrefs.saveLongPref(application,"feedupdatetimeinmilliseconds",System.currentTimeMillis());


            }
        }catch (Exception e){
            Utilities.Log(e);
        }
    }

    /**
     * On start lifecycle state the method checks the app version and starts a new session after an app exit.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void AppInForeGround() {
        try{
            ScreenTracker.setContext(application);
            Utilities.e("SampleLifecycle", "AppInForeGround");

            checkAppVersion();

            AppPrefs.isFirstLaunch = true;

            if(AppPrefs.isUserLoggedIn && UrlOpener.shouldOpen(application)) {
                AppPrefs.isFirstLaunch = false;
                foregroundSubject.onNext(true);
            }
            // Session call
            if(AppPrefs.isUserLoggedIn && AppPrefs.isUserExit(application)){
                SessionTracker.reset();
                SessionTracker.getInstance(application).startTracking();
                AppPrefs.setUserExit(application,false);
                AppPrefs.saveOpenSession(application);
                AppPrefs.saveOpenTime(application);
                AppPrefs.sessionKeyValue = AppPrefs.getOpenSession(application);
                Utilities.e("SampleLifecycle", "AppOpen");

                ActivityTrackerRequest activityTrackerRequest = new ActivityTrackerRequest();
                activityTrackerRequest.setSessionDuration(AppPrefs.getSessionDuration(application));
                activityTrackerRequest.setActivityType("app-open");

                activityTrackerRequest.setActivityTime(DateFormatter.getCurrentTimestamp());
                activityTrackerRequest.setSessionKey(AppPrefs.getSessionKey());
                activityTrackerRequest.setPreviousSession(AppPrefs.getPreviousSession(application));

                ArrayList<ActivityTrackerRequest> activityTrackerRequests = new ArrayList<>();
                activityTrackerRequests.add(activityTrackerRequest);

                ApiManager.getInstance()
                        .postActivityTrackers(activityTrackerRequests)
                        .map(model -> {
                            if (!model.isValid()) throw new Exception(model.getErrorMessage());
                            return model.getData();
                        })
                        .onErrorReturn(throwable -> {
                            Utilities.Log(throwable);
                            return new ArrayList<>();
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new AppOpenObserver(this));

                UrlOpener.onAppOpened(application);
            }

        }catch (Exception e){
            Utilities.Log(e);
        }
    }

    public final void checkAppVersion(){
        try {
            // Clear the database when no version is stored or the stored version is older than 2.1.0.
            String currentVersion = AppPrefs.getStringPref(application, "current_app_version");
            if(TextUtils.isEmpty(currentVersion) || Utilities.compare(currentVersion, "2.1.0") == -1){
                Utilities.e("versionBasedProvisions", "Database cleared");
                ChatMessageRepository.getInstance().clearMessages(application);
                ChatSync.getInstance().reset(application);
            }
            PackageManager manager = application.getPackageManager();
            PackageInfo info = manager.getPackageInfo(application.getPackageName(), 0);
            String version = info.versionName;
            AppPrefs.saveStringPref(application, "current_app_version", version);
        } catch (Exception e){
            Utilities.Log(e);
        }
    }
}
