/*
 * Reacts to ON_START and ON_STOP lifecycle events. On stop it clears ScreenTracker's context and
 * stops session tracking. For a logged-in user it also schedules chat sync and, once per
 * background period, marks the user as exited and saves session data. On start it restores the
 * context, runs the version check and, when the exit flag is set, opens a new session and posts an
 * app-open activity record. The user-exit preference links the two handlers, so while logged in
 * each stop-then-start pair saves the session and posts app-open at most once.
 */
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
import app.prefs.JalleRelPrefs;
import app.session.SessionTracker;
import app.util.DateFormatter;
import app.util.ScreenTracker;

import com.cybenex.appactivitytrackor.models.request.ActivityTrackerRequest;
import com.cybenex.util.Utilities;

import io.reactivex.subjects.BehaviorSubject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Observer to track the application state changes.
 */

public class LifeCycleObserver implements LifecycleObserver {
    /**
     * Serves as the Context for every preference, tracker, chat store and package lookup in both
     * handlers.
     */
    public Application application;

    // hold the status of app state
    public static BehaviorSubject<Boolean> foregroundSubject = BehaviorSubject.create();

    public LifeCycleObserver(Application application) {
        this.application = application;
    }

    /**
     * On stop lifecycle state the method stops the session tracking and stores the exit session data.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void AppInBackGround() {
        // Any exception is logged and swallowed, and the steps after the failing one are skipped.
        try{
            // Set back to the application by AppInForeGround on the next start.
            ScreenTracker.setContext(null);
            Utilities.e("SampleLifecycle", "AppInBackGround");



            // Stops the tracking that AppInForeGround starts when it opens a session.
            SessionTracker.getInstance(application).stopTracking();

            // the chat keeps in step while the app is in the background
            if (JalleRelPrefs.isUserLoggedIn) {
                com.cybenex.jobScheduler.JobServiceChatMessageSync.schedule(application);
            }
            // The exit flag limits these saves to the first stop after a session opens.
            // AppInForeGround clears the flag when it opens the next session.
            if(JalleRelPrefs.isUserLoggedIn && !JalleRelPrefs.isUserExit(application)) {
                JalleRelPrefs.setUserExit(application, true);
                Utilities.e("SampleLifecycle", "AppExit");


                JalleRelPrefs.savePreviousSession(application);
                JalleRelPrefs.saveSessionDuration(application);
                // Records the moment the app went to the background under the
                // feedupdatetimeinmilliseconds preference.
                JalleRelPrefs.saveLongPref(application,"feedupdatetimeinmilliseconds",System.currentTimeMillis());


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

            // Runs on every start, whether or not a user is logged in.
            checkAppVersion();

            // Reset to true on each start. It becomes false only for a logged-in user when
            // UrlOpener.shouldOpen is true, and in that case true is also pushed to
            // foregroundSubject, which replays its latest value to later subscribers.
            JalleRelPrefs.isFirstLaunch = true;

            if(JalleRelPrefs.isUserLoggedIn && UrlOpener.shouldOpen(application)) {
                JalleRelPrefs.isFirstLaunch = false;
                foregroundSubject.onNext(true);
            }
            // Session call
            if(JalleRelPrefs.isUserLoggedIn && JalleRelPrefs.isUserExit(application)){
                // Resets SessionTracker before the new tracking starts. The exit flag is then
                // cleared, so a second ON_START with no ON_STOP in between opens no new session.
                SessionTracker.reset();
                SessionTracker.getInstance(application).startTracking();
                JalleRelPrefs.setUserExit(application,false);
                JalleRelPrefs.saveOpenSession(application);
                JalleRelPrefs.saveOpenTime(application);
                // Copies the value of getOpenSession into sessionKeyValue after saveOpenSession
                // has run.
                JalleRelPrefs.sessionKeyValue = JalleRelPrefs.getOpenSession(application);
                Utilities.e("SampleLifecycle", "AppOpen");

                // Builds a single app-open record that carries the stored session duration, the
                // current timestamp, the session key and the previous session.
                ActivityTrackerRequest activityTrackerRequest = new ActivityTrackerRequest();
                activityTrackerRequest.setSessionDuration(JalleRelPrefs.getSessionDuration(application));
                activityTrackerRequest.setActivityType("app-open");

                activityTrackerRequest.setActivityTime(DateFormatter.getCurrentTimestamp());
                activityTrackerRequest.setSessionKey(JalleRelPrefs.getSessionKeyValue());
                activityTrackerRequest.setPreviousSession(JalleRelPrefs.getPreviousSession(application));

                ArrayList<ActivityTrackerRequest> activityTrackerRequests = new ArrayList<>();
                activityTrackerRequests.add(activityTrackerRequest);

                // The request runs on an IO thread and its result reaches AppOpenObserver on the
                // main thread. A response that fails isValid is turned into an exception carrying
                // its errorMessage. Any error is logged and replaced by an empty list, so the
                // observer gets a list even on failure.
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

                // Runs right after the request is subscribed, without waiting for it to finish.
                UrlOpener.onAppOpened(application);
            }

        }catch (Exception e){
            Utilities.Log(e);
        }
    }

    /**
     * Saves the installed versionName after the check, so the next start compares against it. If
     * getPackageInfo throws or any earlier step fails, the error is logged and the stored version
     * stays unchanged.
     */
    public final void checkAppVersion(){
        try {
            // Clear the database when no version is stored or the stored version is older than 2.1.0.
            String currentVersion = JalleRelPrefs.getStringPref(application, "current_app_version");
            // Only a return of exactly -1 from compare counts as older.
            if(TextUtils.isEmpty(currentVersion) || Utilities.compare(currentVersion, "2.1.0") == -1){
                Utilities.e("versionBasedProvisions", "Database cleared");
                ChatMessageRepository.getInstance().clearMessages(application);
                ChatSync.getInstance().reset(application);
            }
            PackageManager manager = application.getPackageManager();
            PackageInfo info = manager.getPackageInfo(application.getPackageName(), 0);
            String version = info.versionName;
            JalleRelPrefs.saveStringPref(application, "current_app_version", version);
        } catch (Exception e){
            Utilities.Log(e);
        }
    }
}
