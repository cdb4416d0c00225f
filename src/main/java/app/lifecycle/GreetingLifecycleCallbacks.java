/*
 * Tracks every activity's lifecycle to keep shared state in JalleRelPrefs and HENetworkApp current
 * and to decide when to show the greeting screen. On creation it records the time zone, resolves
 * the UI locale, loads colours and reads session and version info. On pause it starts the
 * application's background timer and saves the notification permission status. On resume after a
 * background period, for a logged-in user, it opens GreetingActivity if more than two minutes have
 * passed since the stored greeting time and then stops the timer. While firstResumeHandled is
 * false, a resume either reconciles push registration with the notification setting or passes the
 * activity to UrlOpener.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import app.UrlOpener;
import app.util.CalendarHelper;
import app.util.DialogUtils;
import app.ui.theme.ColorUtils;
import app.sdk.push.PushDispatcher;

import app.prefs.JalleRelPrefs;

import com.google.firebase.iid.FirebaseInstanceId;
import com.cybenex.app.JallerelGenericApplication;
import com.cybenex.app.activities.GreetingActivity;
import com.cybenex.base.HENetworkApp;
import com.cybenex.util.Utilities;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class GreetingLifecycleCallbacks implements Application.ActivityLifecycleCallbacks
{
    /**
     * Counts onActivityStarted calls and is compared with stoppedCount only for the visibility log
     * in onActivityCreated.
     */
    public int started;
    public int stoppedCount;
    public TimeZone timeZone;
    public String timeZoneId;
    /**
     * The last activity seen by any callback, overwritten on every event, including destruction.
     */
    public Activity activity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        this.activity = activity;
        // Shared count of live activities, which onActivityDestroyed decrements but never below
        // zero.
        HENetworkApp.activityCount++;
        timeZone = Calendar.getInstance().getTimeZone();
        timeZoneId = timeZone.getID();
        // Also refreshed by showGreetingIfNeeded on each greeting check.
        JalleRelPrefs.currentTimeZoneId = timeZoneId;
        try
        {
            // A stored locale tag takes precedence over the system default. "zh" and "zh-CN" in
            // any case both become zh_CN, "zh-TW" becomes zh_TW, and anything else, such as "fr",
            // is used as a bare language through new Locale("fr").
            String currentUiLocale = JalleRelPrefs.getLocale(activity);
            Locale locale = Locale.getDefault();
            if (!TextUtils.isEmpty(currentUiLocale))
            {
                if (currentUiLocale.equalsIgnoreCase("zh-CN") || currentUiLocale.equalsIgnoreCase("zh"))
                    JalleRelPrefs.currentLocale = new Locale("zh", "CN");
                else if (currentUiLocale.equalsIgnoreCase("zh-TW"))
                    JalleRelPrefs.currentLocale = new Locale("zh", "TW");
                else
                    JalleRelPrefs.currentLocale = new Locale(currentUiLocale);
            }
            else
            {
                JalleRelPrefs.currentLocale = locale;
            }
        }
        catch (Exception e)
        {
            Utilities.Log(e);
        }
        ColorUtils.loadColors(activity);
        // The app counts as visible when more starts than stops have been recorded; for example, 3
        // started and 2 stopped logs true.
        Utilities.w("test", "application is visible: " + (started > stoppedCount));
        loadAppVersionInfo(activity);
    }

    /**
     * Reads the open session and the package's version name and code into JalleRelPrefs. A failure
     * is only printed and leaves the earlier values in place.
     */
    public static void loadAppVersionInfo(Activity activity)
    {
        try
        {
            JalleRelPrefs.sessionKeyValue = JalleRelPrefs.getOpenSession(activity);
            JalleRelPrefs.appVersionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            JalleRelPrefs.appVersionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final boolean needsGreetingRefresh(Activity activity)
    {
        // Whole seconds, with the stored time compared on the same scale; abs also treats a stored
        // time in the future as stale. For example, now 1000 and stored 850 give 150 > 120, so the
        // result is true.
        long currentTime = System.currentTimeMillis() / 1000;
        Long greetingsScreenTime = JalleRelPrefs.getGreetingsScreenTime(activity);
        // more than two minutes since the stored greetings screen time
        return Math.abs(currentTime - greetingsScreenTime) > 120L;
    }

    /**
     * Runs only for a logged-in user with the app open and wasAppOpened false, comparing the
     * current notification permission with the last saved status. A switch to enabled re-registers
     * the push token, and a switch to disabled sends an unregister request. With no change, a
     * recorded registration or unregistration failure is retried when the permission allows it.
     */
    public final void checkNotificationRegistration(Activity activity)
    {
        if (JalleRelPrefs.isUserLoggedIn && JalleRelPrefs.isAppOpen(activity))
        {
            if (!JalleRelPrefs.wasAppOpened(activity))
            {
                int notificationStatus;

                if (DialogUtils.areNotificationsEnabled(activity))
                    notificationStatus = DialogUtils.NOTIFICATION_ENABLED;
                else
                    notificationStatus = DialogUtils.NOTIFICATION_DISABLED;

                if (JalleRelPrefs.getNotificationEnable(activity) != notificationStatus && notificationStatus == DialogUtils.NOTIFICATION_ENABLED)
                    registerPushToken(activity);
                else if (JalleRelPrefs.getNotificationEnable(activity) != notificationStatus && notificationStatus == DialogUtils.NOTIFICATION_DISABLED)
                    sendNotificationAction(activity);
                else if (JalleRelPrefs.getBooleanPref(activity, "app_notification_registration_failed"))
                {
                    // Reached only when the saved status matches the current one, because the
                    // status is always either enabled or disabled.
                    if (NotificationManagerCompat.from(activity).areNotificationsEnabled())
                        registerPushToken(activity);
                }
                else if (JalleRelPrefs.getBooleanPref(activity, "app_notification_unregistration_failed"))
                {
                    if (!NotificationManagerCompat.from(activity).areNotificationsEnabled())
                        sendNotificationAction(activity);
                }
            }
        }

        if (JalleRelPrefs.isUserLoggedIn && JalleRelPrefs.isAppOpen(activity))
        {
            // Called again after the checks, with its return value ignored.
            JalleRelPrefs.wasAppOpened(activity);
        }
    }

    public final void showGreetingIfNeeded(Activity activity)
    {
        CalendarHelper.update(activity);
        Calendar calendar = Calendar.getInstance();
        timeZone = calendar.getTimeZone();
        timeZoneId = timeZone.getID();
        JalleRelPrefs.currentTimeZoneId = timeZoneId;
        // Hours 5 to 11 map to morning, 12 to 16 to afternoon, 17 and 18 to evening, and 19 to 4
        // fall to the hello case. For example, 18:30 gives hour 18 and checks the evening flag;
        // GreetingActivity starts before the flag is saved.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // a greeting whose flag is already set is not shown again
        if (hour >= 5 && hour < 12)
        {
            if (!JalleRelPrefs.getBooleanPref(activity, "greetings_good_morning"))
            {
                startGreetingActivity(activity, true);
                JalleRelPrefs.saveBooleanPref(activity, "greetings_good_morning", true);
            }
        }
        else if (hour >= 12 && hour < 17)
        {
            if (!JalleRelPrefs.getBooleanPref(activity, "greetings_good_afternoon"))
            {
                startGreetingActivity(activity, true);
                JalleRelPrefs.saveBooleanPref(activity, "greetings_good_afternoon", true);
            }
        }
        else if (hour >= 17 && hour < 19)
        {
            if (!JalleRelPrefs.getBooleanPref(activity, "greetings_good_evening"))
            {
                startGreetingActivity(activity, true);
                JalleRelPrefs.saveBooleanPref(activity, "greetings_good_evening", true);
            }
        }
        else if (!JalleRelPrefs.getBooleanPref(activity, "greetings_hello"))
        {
            startGreetingActivity(activity, true);
            JalleRelPrefs.saveBooleanPref(activity, "greetings_hello", true);
        }
    }

    /**
     * Stores the current notification permission as enabled or disabled, the value
     * checkNotificationRegistration later compares against. It is skipped when the user is logged
     * out or while skipNotificationStatusUpdate is set.
     */
    public final void saveNotificationStatus(Activity activity)
    {
        if (JalleRelPrefs.isUserLoggedIn && !JalleRelPrefs.skipNotificationStatusUpdate)
        {
            int notificationStatus = DialogUtils.NOTIFICATION_ENABLED;
            JalleRelPrefs.saveNotificationEnable(activity, !DialogUtils.areNotificationsEnabled(activity) ? DialogUtils.NOTIFICATION_DISABLED : notificationStatus);
        }
    }

    /**
     * The boolean travels as the "extra_show_greeting_text" extra, and every call in this class
     * passes true.
     */
    public final void startGreetingActivity(Activity activity, boolean showGreetingText)
    {
        Intent intent = new Intent(activity, GreetingActivity.class);
        intent.putExtra("extra_show_greeting_text", showGreetingText);
        activity.startActivity(intent);
    }

    /**
     * Sends an unregister request with no callback, used when notifications have been turned off
     * or a previous unregistration failed.
     */
    public final void sendNotificationAction(Context context)
    {
        PushDispatcher.sendWithCallback(context, PushDispatcher.unregisterRequest(), null);
    }

    /**
     * Uses the cached device token and fetches and saves one from Firebase only when the cache is
     * empty. If that fetch throws IllegalStateException, the register request is still sent with
     * whatever token value remains.
     */
    public final void registerPushToken(Context context)
    {
        String token = JalleRelPrefs.deviceToken;
        if (TextUtils.isEmpty(token))
        {
            try
            {
                token = FirebaseInstanceId.getInstance().getToken();
                JalleRelPrefs.deviceToken = token;
                JalleRelPrefs.saveDeviceToken(context);
            }
            catch (IllegalStateException e)
            {
                Utilities.Log(e);
            }
        }
        PushDispatcher.send(context, PushDispatcher.registerRequest(token));
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        this.activity = activity;
        // This guard keeps the shared count from going negative if a destroy arrives without a
        // matching create.
        if (HENetworkApp.activityCount > 0)
        {
            HENetworkApp.activityCount--;
        }
    }

    /**
     * Starts the application's background timer, which onActivityResumed stops again, so the timer
     * keeps running only until the next resume.
     */
    @Override
    public void onActivityPaused(Activity activity)
    {
        this.activity = activity;
        ((JallerelGenericApplication) activity.getApplication()).startBackgroundTimer(activity);
        saveNotificationStatus(activity);
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        this.activity = activity;
        JallerelGenericApplication application = (JallerelGenericApplication) activity.getApplication();
        // A greeting is considered only after the application has flagged a background period, for
        // a logged-in user, with no skip requested.
        if (application.wasInBackground && JalleRelPrefs.isUserLoggedIn && !JalleRelPrefs.skipNextGreeting)
        {
            if (needsGreetingRefresh(activity))
                showGreetingIfNeeded(activity);
        }
        else if (JalleRelPrefs.skipNextGreeting)
        {
            // A pending skip is consumed on this resume instead of suppressing later greetings.
            JalleRelPrefs.skipNextGreeting = false;
        }
        // Stopped on every resume, matching the start in onActivityPaused.
        application.stopBackgroundTimer();
        // Runs while firstResumeHandled is false. A logged-in user has the status-update skip
        // cleared and push registration reconciled; otherwise UrlOpener.open receives the
        // activity.
        if (!JalleRelPrefs.firstResumeHandled)
        {
            JalleRelPrefs.firstResumeHandled = true;
            if (JalleRelPrefs.isUserLoggedIn)
            {
                if (JalleRelPrefs.skipNotificationStatusUpdate)
                    JalleRelPrefs.skipNotificationStatusUpdate = false;
                checkNotificationRegistration(activity);
            }
            else
            {
                UrlOpener.open(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
        this.activity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
        this.activity = activity;
        // Both counters only grow, and only their difference is used, for the visibility log.
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        this.activity = activity;
        stoppedCount++;
    }
}
