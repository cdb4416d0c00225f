/*
 * Tests for the first-visit coach marks on the dashboard: the menus mark, its close button, the
 * skip button, and the tab prompts that follow on a delay. What has been seen is remembered in
 * boolean prefs. OverlayMenu also keeps static flags and a tooltip list, which the setup resets
 * before each test. Time is advanced on Robolectric's main looper to let the delayed prompts run.
 */
package app.overlay;

import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.IdRes;
import app.R;
import app.prefs.JalleRelPrefs;

import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.dashboard.activities.DashboardActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.RestStandIn;

/**
 * The dashboard seed from DashboardActivityTest supplies the six menus that openDashboard waits
 * for.
 */
@RunWith(RobolectricTestRunner.class)
public class OverlayMenuTest {

    public RestStandIn server;

    @Before
    public void setUp() throws Exception {
        server = startServer(DashboardActivityTest.SEED);
        // These are static and outlive a test, so a mark closed or skipped in one test would
        // otherwise hide it in the next.
        OverlayMenu.menusClosed = false;
        OverlayMenu.menusShowing = false;
        OverlayMenu.cancelled = false;
        OverlayMenu.tooltips.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    public DashboardActivity openDashboard() throws Exception {
        Intent intent = logIn(server, "ann@acme.test");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        idleUntil("the menus", () -> dashboard.menus.size() == 6);
        return dashboard;
    }

    @Test
    public void theFirstVisitShowsTheMenusMarkWhoseCloseButtonRemembersIt() throws Exception {
        DashboardActivity dashboard = openDashboard();
        // targetLayout1 holds the first mark, titled with the overlay_menus string.
        View overlay = dashboard.findViewById(IdRes.targetLayout1);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(dashboard.getString(R.string.overlay_menus), ((TextView) overlay.findViewById(IdRes.tvTooltipTitle)).getText().toString());

        overlay.findViewById(IdRes.ivTooltipClose).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(JalleRelPrefs.getBooleanPref(dashboard, "overlay_menu_menus"));

        // Two seconds of main-looper time lets the delayed chat tab prompt come up. It is the only
        // prompt, and its pref is stored as shown.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, dashboard.tabPrompts.size());
        assertTrue(JalleRelPrefs.getBooleanPref(dashboard, "overlay_menu_chat"));

        // Clears only the static flag, so the second dashboard keeps the mark hidden because of
        // the stored pref alone.
        OverlayMenu.menusClosed = false;
        DashboardActivity again = openDashboard();
        assertEquals(View.GONE, again.findViewById(IdRes.targetLayout1).getVisibility());
    }

    @Test
    public void skippingEndsTheTourAndRemembersTheTabPrompts() throws Exception {
        DashboardActivity dashboard = openDashboard();
        View overlay = dashboard.findViewById(IdRes.targetLayout1);
        // Skipping hides the mark and saves the notification and chat tab prefs at once, ending
        // the tour.
        overlay.findViewById(IdRes.btnSkip1).performClick();

        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(OverlayMenu.menusShowing);
        assertTrue(JalleRelPrefs.getBooleanPref(dashboard, "overlay_menu_notification"));
        assertTrue(JalleRelPrefs.getBooleanPref(dashboard, "overlay_menu_chat"));
        // Five seconds are advanced in one-second steps so any prompt posted on a delay would have
        // run; none was queued.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(dashboard.tabPrompts.isEmpty());
    }
}
