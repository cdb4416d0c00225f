package com.cybenex.app;

import android.app.Activity;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.lifecycle.GreetingLifecycleCallbacks;
import app.lifecycle.ReadyTimerTask;
import app.prefs.JalleRelPrefs;

import com.cybenex.base.HENetworkApp;
import com.cybenex.base.LifeCycleObserver;

import java.util.Timer;

/**
 * The application: loads the stored settings, tracks the app's sessions and marks it as having been in the
 * background when no activity resumes within a short time after the last one paused.
 */
public class JallerelGenericApplication extends HENetworkApp {

    public static final long BACKGROUND_DELAY = 2000;

    public boolean wasInBackground;
    public Timer backgroundTimer;
    public ReadyTimerTask backgroundTask;

    @Override
    public void onCreate() {
        super.onCreate();
        JalleRelPrefs.loadServerUrls(this);
        JalleRelPrefs.loadCompanySettings(this);
        JalleRelPrefs.loadUserSession(this);
        JalleRelPrefs.loadSessionData(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifeCycleObserver(this));
        registerActivityLifecycleCallbacks(new GreetingLifecycleCallbacks());
    }

    public void startBackgroundTimer(Activity activity) {
        stopBackgroundTimer();
        backgroundTimer = new Timer();
        backgroundTask = new ReadyTimerTask(this);
        backgroundTimer.schedule(backgroundTask, BACKGROUND_DELAY);
    }

    public void stopBackgroundTimer() {
        if (backgroundTask != null) {
            backgroundTask.cancel();
        }
        if (backgroundTimer != null) {
            backgroundTimer.cancel();
        }
        wasInBackground = false;
    }
}
