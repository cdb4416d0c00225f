package app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.api.ApiManager;
import app.prefs.JalleRelPrefs;

import com.cybenex.app.activities.EnterKeyScreenActivity;
import com.cybenex.app.activities.LoginActivity;
import com.cybenex.app.activities.RequestKeyActivity;
import com.cybenex.util.Utilities;

import io.reactivex.schedulers.Schedulers;

/**
 * Opens the app's entry points: the server the app talks to, the key screen when the user is signed out,
 * and records the app's opens.
 */
public class UrlOpener {

    /**
     * The server the app talks to: LIVE is the one stored in the settings.
     */
    public enum Mode {
        LIVE
    }

    /**
     * Points the api requests at the stored server, rebuilding the api clients when it changed.
     */
    public static void open(Mode mode, Context context) {
        String apiServerUrl = JalleRelPrefs.apiServerUrl;
        JalleRelPrefs.loadServerUrls(context);
        if (!TextUtils.equals(apiServerUrl, JalleRelPrefs.apiServerUrl)) {
            ApiManager.release();
        }
    }

    /**
     * Called when the app resumes with no user signed in: leaves the sign-in screens alone and sends any
     * other screen to the key screen.
     */
    public static void open(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof EnterKeyScreenActivity || activity instanceof LoginActivity
                || activity instanceof RequestKeyActivity) {
            return;
        }
        openKeyScreen(activity);
    }

    /**
     * Logs the user out: tells the server (GET logout, which ApiManager names requestAppKey), then ends the session.
     */
    public static void logout(Activity activity) {
        if (activity == null) {
            return;
        }
        ApiManager.getInstance().requestAppKey()
                .subscribeOn(Schedulers.io())
                .subscribe(model -> { }, Utilities::Log);
        forceLogout(activity);
    }

    /**
     * Ends the user's session without asking the server (it refused the session): clears the stored session and
     * returns to the key screen.
     */
    public static void forceLogout(Activity activity) {
        if (activity == null) {
            return;
        }
        JalleRelPrefs.clearSession(activity);
        openKeyScreen(activity);
    }

    /**
     * Whether an open of the app was already recorded for the signed-in user, so that coming to the
     * foreground reopens the app rather than launching it for the first time.
     */
    public static boolean shouldOpen(Context context) {
        return JalleRelPrefs.wasAppOpened(context);
    }

    /**
     * Records an open of the app: marks the app as opened and counts the opens.
     */
    public static void onAppOpened(Context context) {
        JalleRelPrefs.saveBooleanPref(context, "is_app_open_key", true);
        JalleRelPrefs.appOpenCount = JalleRelPrefs.getIntPref(context, "app_open_count_for_notifications_flow") + 1;
        JalleRelPrefs.saveIntPref(context, "app_open_count_for_notifications_flow", JalleRelPrefs.appOpenCount);
    }

    /**
     * Opens the key screen as the only screen of the task.
     */
    public static void openKeyScreen(Activity activity) {
        Intent intent = new Intent(activity, EnterKeyScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Opens a web link in the browser (a link without a scheme as http). A title, when given, heads the
     * chooser of the apps that can open it; newTask opens it in a task of its own (always when the context
     * is not an activity) and noHistory keeps it off the back stack.
     */
    public static void open(Context context, String url, String title, boolean newTask, boolean noHistory) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        String lower = url.toLowerCase();
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!TextUtils.isEmpty(title)) {
            intent = Intent.createChooser(intent, title);
        }
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (noHistory) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utilities.Log(e);
        }
    }
}
