/*
 * Tests for what the dashboard does on its first resume after a restart. When a login is stored,
 * it registers or unregisters the device with the server, depending on how the system's
 * notification permission compares with the saved status. When no login is stored, it sends the
 * user back to the key screen. Each test fakes a restart by writing the stored login to the prefs,
 * reloading them into JalleRelPrefs' static session fields, and clearing firstResumeHandled. It
 * then launches the dashboard and watches the server's requests and its device collection.
 */
package app.lifecycle;

import static com.cybenex.app.AppTesting.SEED;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.launch;
import static com.cybenex.app.AppTesting.signIn;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;

import app.prefs.JalleRelPrefs;
import app.util.DialogUtils;

import com.cybenex.app.activities.EnterKeyScreenActivity;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.RestStandIn;

/**
 * Each test gets a fresh server seeded with the shared SEED, which tearDown stops again.
 */
@RunWith(RobolectricTestRunner.class)
public class GreetingLifecycleCallbacksTest {

    public RestStandIn server;
    public Application app;

    @Before
    public void setUp() throws Exception {
        server = startServer(SEED);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The app starts again with Ann still logged in (stored as LoginActivity stores it) and the saved status; the
     * last run ended in the foreground (no exit saved), so the start posts no app-open before the first resume.
     */
    public void restartLoggedIn(String token, int savedStatus) {
        // The writes must come before the two load calls, which read the stored session back into
        // JalleRelPrefs' static fields such as accessToken.
        JalleRelPrefs.putSecureString(app, "app_user_access_token", token);
        JalleRelPrefs.saveBooleanPref(app, "is_user_logged_in_key", true);
        JalleRelPrefs.setUserExit(app, false);
        JalleRelPrefs.saveNotificationEnable(app, savedStatus);
        JalleRelPrefs.loadUserSession(app);
        JalleRelPrefs.loadSessionData(app);
        // Without this reset, a resume from an earlier launch in the same run would count as the
        // first one, and no registration check would happen.
        JalleRelPrefs.firstResumeHandled = false;
    }

    public String token() throws Exception {
        // signIn returns the server's JSON reply, and only its "token" member is kept for storing
        // as the access token.
        return new com.google.gson.Gson().fromJson(signIn(server, "ann@acme.test"), JsonObject.class).get("token").getAsString();
    }

    public void setNotificationsEnabled(boolean enabled) {
        // Sets what the app's notification manager reports as the system permission; the saved
        // status is compared with this on the first resume.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(enabled);
    }

    @Test
    public void theFirstResumeRegistersOrUnregistersTheDeviceAsThePermissionChanged() throws Exception {
        // The saved status is disabled, so a first resume that finds notifications allowed
        // registers the device. One device record on the server proves it.
        restartLoggedIn(token(), DialogUtils.NOTIFICATION_DISABLED);
        Activity first = launch();
        idleUntil("the registration", () -> server.requests.contains("POST app/hub/user/register-device"));
        assertEquals(1, server.collection("hub/user/device").size());

        // Takes the Intent that the first launch started out of the shadow's queue before that
        // activity is finished.
        shadowOf(first).getNextStartedActivity();
        first.finish();
        setNotificationsEnabled(false);
        // Reuses the token loaded by the first restart. The saved status is now enabled while the
        // permission is off, the opposite of the first case.
        restartLoggedIn(JalleRelPrefs.accessToken, DialogUtils.NOTIFICATION_ENABLED);
        // setup runs through the first resume, which does the unregistering; the status saved
        // afterwards becomes disabled.
        Activity again = Robolectric.buildActivity(DashboardActivity.class).setup().pause().get();
        idleUntil("the unregistration", () -> server.requests.contains("DELETE app/hub/user/device"));
        assertTrue(server.collection("hub/user/device").isEmpty());
        assertEquals(DialogUtils.NOTIFICATION_DISABLED, JalleRelPrefs.getNotificationEnable(again));
    }

    @Test
    public void aFailedRegistrationIsRetriedOnTheNextStart() throws Exception {
        // An invalid token makes the registration fail. Only the
        // "app_notification_registration_failed" flag records this, and the device collection
        // stays empty.
        restartLoggedIn("not-a-token", DialogUtils.NOTIFICATION_DISABLED);
        launch();
        idleUntil("the failure to be remembered", () -> JalleRelPrefs.getBooleanPref(app, "app_notification_registration_failed"));
        assertTrue(server.collection("hub/user/device").isEmpty());

        // With a valid token, the next start registers the device and clears the flag again.
        restartLoggedIn(token(), DialogUtils.NOTIFICATION_ENABLED);
        launch();
        idleUntil("the retry", () -> !server.collection("hub/user/device").isEmpty());
        idleUntil("the flag to clear", () -> !JalleRelPrefs.getBooleanPref(app, "app_notification_registration_failed"));
    }

    @Test
    public void loggedOutTheFirstResumeReturnsToTheKeyScreen() throws Exception {
        // No login is stored in this test, so the first resume goes to the key screen, finishes
        // the dashboard and posts no device registration.
        JalleRelPrefs.firstResumeHandled = false;
        Activity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals(EnterKeyScreenActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());
        assertFalse(server.requests.contains("POST app/hub/user/register-device"));
    }
}
