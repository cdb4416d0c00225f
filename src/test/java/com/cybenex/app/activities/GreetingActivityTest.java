/*
 * Drives the return-to-foreground greeting through Robolectric. Each test logs Ann in against a
 * freshly started local REST server, builds the dashboard and rewrites the stored last-greeting
 * time. It then pauses the dashboard until the application's background flag is set, and resumes
 * it. The greeting screen is expected only when the stored time is more than two minutes old and
 * the current time-of-day slot has not greeted yet. A shown greeting closes when its layout is
 * tapped, and tear-down stops the application's background timer before the server.
 */
package com.cybenex.app.activities;

import static com.cybenex.app.AppTesting.SEED;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.R;
import app.prefs.JalleRelPrefs;

import com.cybenex.app.JallerelGenericApplication;
import com.cybenex.dashboard.activities.DashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

import standin.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class GreetingActivityTest {

    public RestStandIn server;
    public JallerelGenericApplication app;

    @Before
    public void setUp() throws Exception {
        server = startServer(SEED);
        app = (JallerelGenericApplication) RuntimeEnvironment.getApplication();
        // skipNextGreeting is a static field, so it is reset before every test instead of carrying
        // over whatever value an earlier test left behind.
        JalleRelPrefs.skipNextGreeting = false;
    }

    @After
    public void tearDown() {
        // The background timer belongs to the application object, which outlives the activities,
        // so it is stopped here rather than left running after the test.
        app.stopBackgroundTimer();
        server.stop();
    }

    /** The app goes to the background (no screen resumes before its timer marks it) and comes back. */
    public void leaveAndComeBack(ActivityController<DashboardActivity> dashboard) throws InterruptedException {
        // Clears starts recorded earlier, for example during setup, so the next started activity
        // read after this return can only come from the return itself.
        shadowOf(dashboard.get()).clearNextStartedActivities();
        dashboard.pause();
        // Waits on the flag itself rather than a fixed delay, because the timer that marks the app
        // as backgrounded runs on its own schedule.
        idleUntil("the background timer", () -> app.wasInBackground);
        dashboard.resume();
    }

    @Test
    public void comingBackAfterTwoMinutesGreetsForTheTimeOfDayOncePerSlot() throws Exception {
        Intent intent = logIn(server, "ann@acme.test");
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup();
        // The stored time is in seconds: now minus 121 s is one second past two minutes, so this
        // return counts as having been away long enough.
        JalleRelPrefs.saveLongPref(app, "app_greetings_screen_time_key", System.currentTimeMillis() / 1000 - 121);

        leaveAndComeBack(dashboard);
        Intent greeting = shadowOf(dashboard.get()).getNextStartedActivity();
        assertEquals(GreetingActivity.class.getName(), greeting.getComponent().getClassName());
        assertTrue(greeting.getBooleanExtra("extra_show_greeting_text", false));

        GreetingActivity shown = Robolectric.buildActivity(GreetingActivity.class, greeting).setup().get();
        // Example: at hour 18 the expected text is good_evening, and at 19 or at 3 it is hello.
        // The bounds are 5 to 11 for morning, 12 to 16 for afternoon and 17 to 18 for evening.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int expected = hour >= 5 && hour < 12 ? R.string.good_morning : hour >= 12 && hour < 17 ? R.string.good_afternoon
                : hour >= 17 && hour < 19 ? R.string.good_evening : R.string.hello;
        assertEquals(shown.getString(expected), shown.tvGreeting.getText().toString());
        // The greeting is expected to address the logged-in user by first name only.
        assertEquals("Ann", shown.tvName.getText().toString());
        // Tapping the greeting's root layout is expected to finish the screen.
        shown.findViewById(R.id.rlGreeting).performClick();
        assertTrue(shown.isFinishing());

        // the same slot does not greet again, even once two more minutes have passed
        JalleRelPrefs.saveLongPref(app, "app_greetings_screen_time_key", System.currentTimeMillis() / 1000 - 121);
        leaveAndComeBack(dashboard);
        // Null means no activity at all was started on this return, not merely a different one.
        assertNull(shadowOf(dashboard.get()).getNextStartedActivity());
    }

    @Test
    public void comingBackWithinTwoMinutesOfTheLastGreetingDoesNotGreet() throws Exception {
        Intent intent = logIn(server, "ann@acme.test");
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup();
        // Stores the greeting time as now, so the return falls inside the two-minute window.
        JalleRelPrefs.saveGreetingsScreenTime(app);

        leaveAndComeBack(dashboard);
        assertNull(shadowOf(dashboard.get()).getNextStartedActivity());
    }
}
