package com.cybenex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.IdRes;
import app.api.ApiManager;
import app.prefs.JalleRelPrefs;

import com.cybenex.app.activities.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.RestStandIn;

/**
 * What the tests share: the REST and sign-in stand-ins on this machine with the app's settings pointed at them,
 * waiting for the app's background work, and logging in the way the login page does.
 */
public class AppTesting {

    /** A company with the key "acme" and two users. */
    public static final String SEED = "{\"hubs\": [{\"key\": \"acme\", \"company\": \"Acme\", \"tenant\": \"acme\"}],"
            + " \"users\": [{\"id\": 7, \"email\": \"ann@acme.test\", \"firstName\": \"Ann\", \"lastName\": \"Lee\","
            + " \"preferredName\": \"Ann\", \"langCode\": \"en\", \"isAdmin\": false, \"isFirstLogin\": false},"
            + " {\"id\": 8, \"email\": \"bob@acme.test\", \"firstName\": \"Bob\", \"lastName\": \"Ray\", \"langCode\": \"en\"}]}";

    /**
     * Starts the stand-ins with the seed and stores them as the app's api and chat servers (plain http on
     * loopback), as a run would before the app's first request.
     */
    public static RestStandIn startServer(String seed) throws Exception {
        RestStandIn server = new RestStandIn(seed).start(0);
        // Controllers of an earlier test's activities must not be taken down during this test.
        started.clear();
        Application app = RuntimeEnvironment.getApplication();
        // The server listens on plain http, so the stored scheme must match.
        JalleRelPrefs.urlScheme = "http://";
        JalleRelPrefs.apiServerUrl = server.address();
        JalleRelPrefs.chatServerUrl = server.address();
        // Stores the URLs as well as setting the static fields.
        JalleRelPrefs.saveServerUrls(app);
        // no greeting comes up in the middle of a test: the last one was just now
        JalleRelPrefs.saveGreetingsScreenTime(app);
        // These statics outlive each test's application, so the login state an earlier test left
        // behind is cleared here.
        JalleRelPrefs.isUserLoggedIn = false;
        JalleRelPrefs.accessToken = null;
        JalleRelPrefs.refreshToken = null;
        JalleRelPrefs.firstResumeHandled = false;
        // Released last, once the URLs and tokens above are in place.
        ApiManager.release();
        return server;
    }

    /** Runs the main looper until the condition holds (background calls post their results to it). */
    public static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // Gives up after 30 seconds with an AssertionError that names what it was waiting for.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Results posted to the main looper run only when it is idled, so idle before every
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Gives the background threads time to post more work between idles.
            Thread.sleep(20);
        }
    }

    /** The activities these helpers started, so that one that finishes can be taken down as the system does. */
    public static final Map<Activity, ActivityController<? extends Activity>> started = new HashMap<>();

    /**
     * Registered so that nextStarted can destroy the activity if it finishes.
     */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.put(controller.get(), controller);
        return controller.get();
    }

    /** Waits for the activity to start another one and returns its intent; a finishing activity is destroyed. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so the value that made the condition true is
        // kept in the array.
        idleUntil("an activity to start", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        ActivityController<? extends Activity> controller = started.remove(activity);
        // Only activities started through start() are in the map. Others are never destroyed here.
        if (controller != null && activity.isFinishing()) {
            controller.pause().stop().destroy();
        }
        return next[0];
    }

    /** The message of the dialog the app shows last (an alert; loading dialogs have none), or null. */
    public static String dialogMessage() {
        String message = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count. With several dialogs, the last one with a message
            // wins.
            TextView view = dialog.isShowing() ? dialog.findViewById(android.R.id.message) : null;
            if (view != null && view.getText().length() > 0) {
                message = view.getText().toString();
            }
        }
        return message;
    }

    /** What the sign-in page posts for the user: {token, refreshToken}. */
    public static String signIn(RestStandIn server, String email) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + "/auth/token")
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"email\": \"" + email + "\"}")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(200, response.code());
            // The raw JSON body is returned, which is what postMessage hands to the bridge.
            return response.body().string();
        }
    }

    /** Hands the page's message to the login screen's bridge, as the page's script does. */
    public static void postMessage(LoginActivity activity, String message) throws Exception {
        WebView webView = activity.findViewById(IdRes.wvLogin);
        Object bridge = shadowOf(webView).getJavascriptInterface("postMessage");
        assertNotNull(bridge);
        Method method = bridge.getClass().getMethod("postMessage", String.class);
        // The bridge's class need not be public, so the method is made accessible before it is
        // invoked.
        method.setAccessible(true);
        method.invoke(bridge, message);
    }

    /** The application whose process has its manifest's content providers (Robolectric does not create them). */
    public static Application providersCreated;

    /**
     * Starts the launcher activity named in the manifest, as the system does: the process's first start creates
     * the content providers the manifest declares (ProcessLifecycleOwnerInitializer among them).
     */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs once per application instance; each test gets a new one, so its providers are
        // created again.
        if (providersCreated != app) {
            providersCreated = app;
            // a new process: FileProvider's static paths of an earlier test's process (its storage) are gone
            Field paths = FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            // The static cache would otherwise keep paths into an earlier test's storage.
            paths.set(null, new HashMap<>());
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher is resolved from the manifest, so a changed launcher entry is followed
        // without editing this class.
        String name = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        return start(Class.forName(name).asSubclass(Activity.class), main);
    }

    /** From the launcher: enters the company key and returns the login screen it opens. */
    public static LoginActivity enterKey(String key) throws Exception {
        Activity keyScreen = launch();
        ((EditText) keyScreen.findViewById(IdRes.etCompanyKey)).setText(key);
        keyScreen.findViewById(IdRes.btnContinue).performClick();
        Intent login = nextStarted(keyScreen);
        return start(LoginActivity.class, login);
    }

    /** From the launcher, through the key and login screens: returns the intent of the screen login opens. */
    public static Intent logIn(RestStandIn server, String email) throws Exception {
        LoginActivity login = enterKey("acme");
        // A real sign-in response is fetched first; the bridge gets exactly what the page would
        // pass it.
        postMessage(login, signIn(server, email));
        return nextStarted(login);
    }
}
