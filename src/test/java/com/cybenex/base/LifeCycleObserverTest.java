/*
 * Follows one login session through the process lifecycle, with the dashboard as the only
 * activity. Stopping it and bringing it back is expected to flip the stored user-exit flag and
 * post one app-open activity carrying the open session key. After the final stop and destroy, the
 * open session is expected to become the previous one, and a feed update time to be stored.
 */
package com.cybenex.base;

import static com.cybenex.app.AppTesting.SEED;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.prefs.JalleRelPrefs;

import com.cybenex.dashboard.activities.DashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import standin.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class LifeCycleObserverTest {

    public RestStandIn server;

    @Before
    public void setUp() throws Exception {
        server = startServer(SEED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void comingBackPostsTheAppOpenAndLeavingSavesTheSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class, logIn(server, "ann@acme.test")).setup();
        // Setup takes the dashboard to resumed, so the process-wide lifecycle owner is at least
        // STARTED before leaving is tested.
        assertTrue(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
        assertEquals("2.1.0", JalleRelPrefs.getStringPref(app, "current_app_version"));

        // the first time in the background after logging in ends no session (none was opened yet)
        dashboard.pause().stop();
        // ProcessLifecycleOwner reports the app stopped only after a short delay, so the main
        // looper's clock is advanced two seconds before the flag is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(JalleRelPrefs.isUserExit(app));

        dashboard.restart().resume();
        // Exactly one activity record is awaited; a count of one also confirms the first stop
        // posted none.
        idleUntil("the app-open event", () -> server.collection("user/activity").size() == 1);
        assertEquals("app-open", server.collection("user/activity").get(0).get("activityType").getAsString());
        assertEquals(JalleRelPrefs.getOpenSession(app), server.collection("user/activity").get(0).get("sessionKey").getAsString());
        assertFalse(JalleRelPrefs.isUserExit(app));

        dashboard.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(JalleRelPrefs.isUserExit(app));
        // After leaving, the previous-session preference is expected to hold the key that was
        // open.
        assertEquals(JalleRelPrefs.getOpenSession(app), JalleRelPrefs.getPreviousSession(app));
        assertTrue(JalleRelPrefs.getLongPref(app, "feedupdatetimeinmilliseconds") > 0);
    }
}
