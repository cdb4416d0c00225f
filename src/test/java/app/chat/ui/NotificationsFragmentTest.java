package app.chat.ui;

import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static com.cybenex.app.AppTesting.nextStarted;
import static com.cybenex.app.AppTesting.startServer;
import static com.cybenex.dashboard.activities.DashboardActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.IdRes;
import app.R;
import app.content.list.ContentDetailFragment;
import app.core.dashboard.viewmodel.NotificationViewModel;
import app.overlay.OverlayMenu;
import app.prefs.JalleRelPrefs;

import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.util.CustomSwipeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.RestStandIn;

/**
 * The Robolectric runner gives each test a simulated application, but static fields survive from
 * test to test, which is why setUp and openTab clear them by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsFragmentTest {

    /** Ann's notifications: one points at a content item, one at a web link, one at the scanner, one at nothing (viewed before). */
    public static final String SEED = "{\"hubs\": [{\"key\": \"acme\", \"company\": \"Acme\", \"tenant\": \"acme\"}],"
            + " \"users\": [{\"id\": 7, \"email\": \"ann@acme.test\", \"firstName\": \"Ann\", \"lastName\": \"Lee\", \"langCode\": \"en\"}],"
            + " \"data\": {\"menu\": [{\"id\": 9, \"label\": \"Scan\", \"appMenuType\": 14, \"order\": 1}],"
            + " \"notification\": ["
            + "{\"id\": 11, \"message\": \"Read the new handbook\", \"sentOn\": \"2026-01-05T10:00:00Z\", \"actionExists\": true},"
            + "{\"id\": 12, \"message\": \"Visit our site\", \"sentOn\": \"2026-01-05T09:00:00Z\", \"actionExists\": true},"
            + "{\"id\": 13, \"message\": \"Scan the poster\", \"sentOn\": \"2026-01-05T08:00:00Z\", \"actionExists\": true},"
            + "{\"id\": 14, \"message\": \"Welcome to Acme\", \"sentOn\": \"2026-01-04T08:00:00Z\", \"actionExists\": false, \"userInteracted\": true}],"
            + " \"content/201\": {\"id\": 201, \"title\": \"Handbook\", \"type\": 1},"
            + " \"notification/11/feed\": {\"items\": [{\"type\": \"content\", \"contentItem\": {\"id\": 201, \"title\": \"Handbook\", \"type\": 1}}]},"
            + " \"notification/12/feed\": {\"actions\": [{\"type\": \"web-link\", \"web-link\": {\"link\": \"https://site.acme.test\","
            + " \"title\": \"Site\", \"openInExternalBrowser\": true}}]},"
            + " \"notification/13/feed\": {\"actions\": [{\"type\": \"scan\", \"scan\": {}}]}}}";

    /**
     * Created in setUp and stopped in tearDown; its requests list holds one "METHOD path" string
     * per call, and the tests search that list for the calls they expect.
     */
    public RestStandIn server;
    /**
     * The dashboard from the latest openTab, or the one the badge test builds itself; screenShown
     * and the started-intent checks read from it.
     */
    public DashboardActivity dashboard;
    /**
     * Null until the first openTab; kept so that a later openTab can pause, stop and destroy the
     * earlier dashboard before building the next one.
     */
    public ActivityController<DashboardActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server loaded from SEED, so a delete in one test never removes
        // rows that another test expects.
        server = startServer(SEED);
        // Static, so a mode left on by an earlier test would otherwise still be on when this
        // test's tab opens.
        NotificationsFragment.multiSelectMode = false;
        // The overlay flags and the tooltip list are static as well; they are reset so that the
        // first-visit test sees the notifications overlay as if the app were newly installed.
        OverlayMenu.menusClosed = false;
        OverlayMenu.menusShowing = false;
        OverlayMenu.cancelled = false;
        OverlayMenu.tooltips.clear();
        // On by default; the settings test turns it off partway through to reach the
        // system-settings dialog.
        setNotificationsEnabled(true);
    }

    @After
    public void tearDown() {
        // Stops this test's server so the next test can start its own.
        server.stop();
    }

    /**
     * Sets the enabled flag on the shadow NotificationManager; the settings menu item in the test
     * below opens the in-app settings when this is true and the enable-notifications dialog when
     * it is false.
     */
    public static void setNotificationsEnabled(boolean enabled) {
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(enabled);
    }

    /** Logs Ann in and opens the notifications tab of the dashboard, with its rows loaded. */
    public NotificationsFragment openTab() throws Exception {
        // the "marked read" result is static: a new tab must not take the last tab's for its own
        NotificationViewModel.markReadResult.setValue(Boolean.FALSE);
        // a new visit: the last dashboard is gone, with the answers its tab still waited for
        if (controller != null) {
            // Tears down the earlier dashboard first, so its pending answers cannot update the new
            // tab; cancelled is then cleared again because the teardown may have left it set.
            controller.pause().stop().destroy();
            OverlayMenu.cancelled = false;
        }
        // logIn returns an intent carrying the session for the given email; setup() runs the
        // activity through create, start and resume.
        controller = Robolectric.buildActivity(DashboardActivity.class, logIn(server, "ann@acme.test")).setup();
        dashboard = controller.get();
        // Selecting the tab makes the dashboard attach the fragment under the tag "dashboard_tab_"
        // plus the tab constant, which the next line looks up.
        dashboard.bottomNavigation.setCurrentItem(dashboard.tabPosition(DashboardActivity.TAB_NOTIFICATIONS), true);
        NotificationsFragment tab = (NotificationsFragment) dashboard.getSupportFragmentManager().findFragmentByTag("dashboard_tab_" + DashboardActivity.TAB_NOTIFICATIONS);
        // Four is the number of seeded notifications, so the wait ends only once the whole list
        // has loaded.
        idleUntil("the notifications", () -> tab.notifications != null && tab.notifications.size() == 4);
        return tab;
    }

    /**
     * The fragment the dashboard places over its tabs under "dashboard_screen", such as a content
     * detail or the notification settings; null while none is shown.
     */
    public Fragment screenShown() {
        return dashboard.getSupportFragmentManager().findFragmentByTag("dashboard_screen");
    }

    /**
     * Reads the title view of a notification row.
     */
    public static String text(View row) {
        return ((TextView) row.findViewById(IdRes.notificationTitle)).getText().toString();
    }

    @Test
    public void theTabListsTheNotificationsMarksTheSeenOnesReadAndOpensWhatTheyPointAt() throws Exception {
        NotificationsFragment tab = openTab();
        // The list comes from a single GET of app/notification.
        assertTrue(server.requests.contains("GET app/notification"));
        // The rows keep the seed's order: the content notification is first and the already viewed
        // one is last, at position 3.
        assertEquals("Read the new handbook", text(row(tab.rvNotifications, 0)));
        assertEquals("Welcome to Acme", text(row(tab.rvNotifications, 3)));
        // Once the rows are on screen, the seen notifications are reported in one PATCH to the
        // multiple-view endpoint.
        idleUntil("the seen notifications marked read", () -> server.requests.contains("PATCH app/notification/multiple-view"));

        // Clicking row 0 first loads notification 11's feed; its single content item then opens as
        // a ContentDetailFragment.
        row(tab.rvNotifications, 0).performClick();
        idleUntil("the content item", () -> screenShown() instanceof ContentDetailFragment);
        assertTrue(server.requests.contains("GET app/notification/11/feed"));
        // Closes the detail so the list rows receive clicks again.
        dashboard.onBackPressed();

        // Row 1's feed holds a web-link action set to open in the external browser, so the click
        // starts an ACTION_VIEW intent carrying that link.
        row(tab.rvNotifications, 1).performClick();
        Intent link = nextStarted(dashboard);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://site.acme.test", link.getDataString());
    }

    @Test
    public void theTabsBadgeCountsTheNotificationsNotViewedYetAndFollowsTheTabMarkingThemRead() throws Exception {
        // Resets the static mark-read result just as openTab does, since this test builds its own
        // dashboard instead of calling openTab.
        NotificationViewModel.markReadResult.setValue(Boolean.FALSE);
        dashboard = Robolectric.buildActivity(DashboardActivity.class, logIn(server, "ann@acme.test")).setup().get();
        // The badges are indexed by tab position, the same position that is used to select the
        // tab.
        TextView badge = dashboard.bottomNavigation.badges.get(dashboard.tabPosition(DashboardActivity.TAB_NOTIFICATIONS));
        // Three is the four seeded notifications minus the one seeded with userInteracted true.
        idleUntil("the three notifications not viewed yet", () -> badge.getText().toString().equals("3"));
        dashboard.bottomNavigation.setCurrentItem(dashboard.tabPosition(DashboardActivity.TAB_NOTIFICATIONS), true);
        NotificationsFragment tab = (NotificationsFragment) dashboard.getSupportFragmentManager().findFragmentByTag("dashboard_tab_" + DashboardActivity.TAB_NOTIFICATIONS);
        // The returned row is not used; the call only waits until the list has rows up to position
        // 3, at which point the tab marks them read.
        row(tab.rvNotifications, 3);
        // With no notifications left unviewed, the badge is hidden rather than showing 0.
        idleUntil("the badge after the tab marked them read", () -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void theScanActionAndTheScanMenuStartTheScannerAndAnEmptyScanShowsNoDataFound() throws Exception {
        NotificationsFragment tab = openTab();
        // Grants the camera permission before the click so that the scan starts without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Row 2's feed has a scan action.
        row(tab.rvNotifications, 2).performClick();
        Intent scan = nextStarted(dashboard);
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());

        // Returns an empty OK result to the dashboard; a scan with no data shows the no_data_found
        // toast.
        shadowOf(dashboard).receiveResult(scan, Activity.RESULT_OK, new Intent());
        assertEquals(dashboard.getString(R.string.no_data_found), ShadowToast.getTextOfLatestToast());

        // Back first, then the seeded menu item at row 0 of the dashboard's menus, which starts
        // the same scanner action.
        dashboard.onBackPressed();
        row(dashboard.rvMenus, 0).performClick();
        Intent fromMenu = nextStarted(dashboard);
        assertEquals("com.google.zxing.client.android.SCAN", fromMenu.getAction());
    }

    @Test
    public void swipingDeletesANotificationAndDeleteAllEmptiesTheList() throws Exception {
        NotificationsFragment tab = openTab();
        // Waits until the list has laid out row 3 before the marking and the delete.
        row(tab.rvNotifications, 3);
        // the rows shown are marked read and the list reloads: done before the deletes, so it cannot bring rows back
        idleUntil("the reload after marking read", () -> NotificationViewModel.markReadResult.getValue() == Boolean.TRUE
                && tab.viewModel.getNotifications().getValue() instanceof java.util.List);
        ((CustomSwipeLayout) row(tab.rvNotifications, 3).findViewById(IdRes.swipe)).open();
        // Opening the swipe layout of row 3 deletes that notification; the wait needs both the
        // server's collection down to three and the view model reporting success.
        idleUntil("the delete", () -> server.collection("notification").size() == 3 && tab.viewModel.getDeleteResult().getValue() == Boolean.TRUE);
        // The fragment's own list drops to three as well, not only the server's copy.
        assertEquals(3, tab.notifications.size());

        // The delete-all toolbar item asks for confirmation first, and the positive button of that
        // dialog carries out the delete.
        tab.toolbar.getMenu().performIdentifierAction(R.id.action_all_delete, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An empty list shows the empty-state layout; both the server collection and the
        // fragment's list must end up empty.
        idleUntil("the empty list", () -> tab.rlEmptyState.getVisibility() == View.VISIBLE);
        assertTrue(server.collection("notification").isEmpty());
        assertTrue(tab.notifications.isEmpty());
    }

    @Test
    public void theSettingsLinkOpensTheSettingsOrWithNotificationsOffTheSystemSettings() throws Exception {
        NotificationsFragment tab = openTab();
        // With system notifications enabled, the settings item opens the in-app settings screen,
        // which is checked by its class name.
        tab.toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        idleUntil("the notification settings", () -> screenShown() != null);
        assertEquals("app.notifications.settings.NotificationSettingsFragment", screenShown().getClass().getName());
        // Closes the settings screen so the same menu item can be tried again with notifications
        // turned off.
        dashboard.onBackPressed();

        // With notifications turned off, the same item shows a dialog carrying the
        // enable_notification_message text instead.
        setNotificationsEnabled(false);
        tab.toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(dashboard.getString(R.string.enable_notification_message), shadowOf(dialog).getMessage().toString());
        // Its positive button starts the system app-details settings for this package, addressed
        // by a "package:" URI.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent settings = nextStarted(dashboard);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + dashboard.getPackageName(), settings.getDataString());
    }

    @Test
    public void theFirstVisitShowsTheSettingsMarkWhoseCloseButtonRemembersIt() throws Exception {
        // the dashboard's own mark over its menus was seen before
        JalleRelPrefs.saveBooleanPref(RuntimeEnvironment.getApplication(), "overlay_menu_menus", true);
        // The notification overlay's own pref has not been saved yet, so this first visit shows
        // its mark.
        NotificationsFragment tab = openTab();
        View overlay = dashboard.findViewById(IdRes.targetLayout1);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(tab.getString(R.string.overlay_notifications_msg), ((TextView) overlay.findViewById(IdRes.tvTooltipTitle)).getText().toString());
        // The close button hides the overlay and saves "overlay_notification_config" as true.
        overlay.findViewById(IdRes.ivTooltipClose).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(JalleRelPrefs.getBooleanPref(dashboard, "overlay_notification_config"));

        // Cleared so that the second visit starts like a fresh one and only the saved pref can
        // keep the mark hidden.
        OverlayMenu.menusClosed = false;
        openTab();
        // On the second visit the saved pref keeps the overlay hidden.
        assertEquals(View.GONE, dashboard.findViewById(IdRes.targetLayout1).getVisibility());
    }
}
