/*
 * Tests the dashboard after logging in against a seeded company with six menus. The menus are
 * checked in their order, with badges, the home feed, the bottom tabs and the drawer, along with
 * what each kind of menu opens: a link, a sheet of sub-menus, a sheet of social channels loaded on
 * demand, a list of leaderboards with a ranking dialog, and a toast for an unknown type. The row
 * helpers lay a RecyclerView out by hand, because Robolectric does not lay out or draw windows,
 * and openDashboard waits until the menus and badges have arrived before any test looks at them.
 */
package com.cybenex.dashboard.activities;

import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static com.cybenex.app.AppTesting.nextStarted;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.R;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /** Ann's company with six menus (one in quick launch, one with sub-menus, one of social channels, one of leaderboards) and badges. */
    public static final String SEED = "{\"hubs\": [{\"key\": \"acme\", \"company\": \"Acme\", \"tenant\": \"acme\"}],"
            + " \"users\": [{\"id\": 7, \"email\": \"ann@acme.test\", \"firstName\": \"Ann\", \"lastName\": \"Lee\", \"langCode\": \"en\"}],"
            + " \"data\": {\"menu\": ["
            + "{\"id\": 1, \"label\": \"News\", \"appMenuType\": 2, \"order\": 2},"
            + "{\"id\": 2, \"label\": \"Company site\", \"appMenuType\": 7, \"order\": 1, \"showInQuickLaunch\": true,"
            + " \"options\": {\"link\": \"https://site.acme.test/home\"}},"
            + "{\"id\": 3, \"label\": \"Channels\", \"appMenuType\": 15, \"menuSubType\": 4, \"order\": 3,"
            + " \"socialChannels\": [{\"id\": 31, \"name\": \"General\"}, {\"id\": 32, \"name\": \"Sports\"}]},"
            + "{\"id\": 4, \"label\": \"Surveys\", \"appMenuType\": 3, \"order\": 4, \"hasSubMenu\": true,"
            + " \"subMenus\": [{\"id\": 41, \"label\": \"Pulse\", \"appMenuType\": 3}, {\"id\": 42, \"label\": \"Quiz\", \"appMenuType\": 11}]},"
            + "{\"id\": 5, \"label\": \"Gadget\", \"appMenuType\": 99, \"order\": 5},"
            + "{\"id\": 6, \"label\": \"Leaderboards\", \"appMenuType\": 6, \"order\": 6}],"
            + " \"leaderboard\": [{\"id\": 61, \"title\": \"Sales\", \"rankType\": 1}],"
            + " \"leaderboard/61\": {\"items\": [{\"id\": 7, \"firstName\": \"Ann\", \"lastName\": \"Lee\", \"score\": 40}]},"
            + " \"menu/badges\": [{\"id\": 1, \"count\": 3}, {\"id\": 42, \"count\": 2}]}}";

    public RestStandIn server;

    @Before
    public void setUp() throws Exception {
        server = startServer(SEED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    public DashboardActivity openDashboard() throws Exception {
        Intent intent = logIn(server, "ann@acme.test");
        // The login's intent must point at the dashboard class, so the dashboard is then built
        // from that same intent.
        assertEquals(DashboardActivity.class.getName(), intent.getComponent().getClassName());
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        // menus.get(1) having 3 shows that the list is in order and that the separate badges
        // request has been applied as well.
        idleUntil("the menus and their badges", () -> dashboard.menus.size() == 6 && dashboard.menus.get(1).getBadgeCount() == 3);
        return dashboard;
    }

    public static View row(RecyclerView list, int position) throws InterruptedException {
        View[] row = new View[1];
        // Measure and layout run inside the waited condition because the adapter may still be
        // filled by later answers, so each try lays the list out again.
        idleUntil("row " + position, () -> {
            // 1080 exactly in width, at most 1920 in height: enough room for the rows that the
            // tests use to be bound.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            // The one-element array carries the view out of the lambda, and a null holder keeps
            // the wait going.
            return (row[0] = holder == null ? null : holder.itemView) != null;
        });
        return row[0];
    }

    /** The row as laid out now, without running the main looper (answers still on their way stay there). */
    public static View rowNow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // The position must already be bound after this single layout;
        // findViewHolderForAdapterPosition gives null otherwise.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Runs one animation frame: Robolectric does not draw windows, and the drawer's slide advances only when drawn.
     */
    public static boolean frame(android.app.Activity activity) {
        // 16 ms is about one frame at 60 Hz.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        View decor = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a width or height of zero, so both are at least 1 when the
        // decor view has not been sized.
        decor.draw(new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888)));
        // Always true, so that a call can sit in front of && inside an idleUntil condition and run
        // a frame on each try.
        return true;
    }

    @Test
    public void theDashboardShowsTheMenusWithBadgesTabsAndTheUsersDrawer() throws Exception {
        DashboardActivity dashboard = openDashboard();
        assertTrue(server.requests.contains("GET app/menu/badges"));

        RecyclerView menus = dashboard.findViewById(IdRes.rvDashboardMenus);
        View first = row(menus, 0);
        assertEquals("Company site", ((TextView) first.findViewById(IdRes.tvMenuLabel)).getText().toString());
        View news = row(menus, 1);
        assertEquals("News", ((TextView) news.findViewById(IdRes.tvMenuLabel)).getText().toString());
        // The News badge comes from menu/badges id 1, and the count is shown as text.
        assertEquals("3", ((TextView) news.findViewById(IdRes.tvMenuBadgeCount)).getText().toString());
        assertEquals(View.VISIBLE, news.findViewById(IdRes.tvMenuBadgeCount).getVisibility());

        // the home tab shows the feed below the menus
        assertEquals("app.chat.ui.FeedFragment", dashboard.homeFeed.getClass().getName());
        assertTrue(dashboard.homeFeed.isAdded());
        assertEquals(View.VISIBLE, dashboard.findViewById(IdRes.rlDashboardHome).getVisibility());

        AHBottomNavigation tabs = dashboard.findViewById(IdRes.bottom_navigation);
        assertEquals(dashboard.getString(R.string.dashboard_home), tabs.getItem(0).getTitle());
        assertEquals(dashboard.getString(R.string.notifications), tabs.getItem(tabs.getItemsCount() - 1).getTitle());

        dashboard.openDrawer();
        // Every try draws a frame; without it the drawer's slide would not advance and
        // isDrawerOpen would stay false.
        idleUntil("the drawer to open", () -> frame(dashboard) && dashboard.isDrawerOpen());
        assertEquals("Ann Lee", ((TextView) dashboard.findViewById(IdRes.tvDrawerProfileName)).getText().toString());
        // With the drawer open, back must close the drawer instead of finishing the dashboard.
        dashboard.onBackPressed();
        idleUntil("the drawer to close", () -> frame(dashboard) && !dashboard.isDrawerOpen());
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void menusOpenTheirLinkTheirSubMenusAndTheirSocialChannels() throws Exception {
        DashboardActivity dashboard = openDashboard();
        RecyclerView menus = dashboard.findViewById(IdRes.rvDashboardMenus);

        // Row 0 is Company site, type 7 with a link, which opens as an ACTION_VIEW intent on that
        // URL.
        row(menus, 0).performClick();
        Intent link = nextStarted(dashboard);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://site.acme.test/home", link.getDataString());

        // Only menu 2 has showInQuickLaunch, so it is the first and only quick-launch child.
        View quickLaunch = ((android.view.ViewGroup) dashboard.findViewById(IdRes.llQuickLaunch)).getChildAt(0);
        assertEquals("Company site", ((TextView) quickLaunch.findViewById(IdRes.tvAction)).getText().toString());
        quickLaunch.findViewById(IdRes.fbAction).performClick();
        assertEquals("https://site.acme.test/home", nextStarted(dashboard).getDataString());

        // Row 3 is Surveys with hasSubMenu, which opens a sheet of its sub-menus and not a screen.
        row(menus, 3).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView rows = sheet.findViewById(IdRes.rvActionSheet);
        assertEquals("Pulse", ((TextView) row(rows, 0).findViewById(IdRes.tvMenu)).getText().toString());
        View quiz = row(rows, 1);
        assertEquals("Quiz", ((TextView) quiz.findViewById(IdRes.tvMenu)).getText().toString());
        // The sub-menu's badge comes from menu/badges id 42.
        assertEquals("2", ((TextView) quiz.findViewById(IdRes.tvBadgeNumber)).getText().toString());
        sheet.dismiss();

        // Row 2 is Channels; its channels are fetched when the sheet opens, through GET
        // app/menu/3.
        row(menus, 2).performClick();
        Dialog channels = ShadowDialog.getLatestDialog();
        RecyclerView channelRows = channels.findViewById(IdRes.rvActionSheet);
        assertNotNull(channelRows);
        // actionSheetRows is the dashboard's list behind the sheet; the first row's loading flag
        // must clear before the rows are read.
        idleUntil("the channels", () -> dashboard.actionSheetRows.size() == 2 && !dashboard.actionSheetRows.get(0).getLoadingSocialChannels());
        assertTrue(server.requests.contains("GET app/menu/3"));
        assertEquals("General", ((TextView) row(channelRows, 0).findViewById(IdRes.tvMenu)).getText().toString());
        assertEquals("Sports", ((TextView) row(channelRows, 1).findViewById(IdRes.tvMenu)).getText().toString());
    }

    @Test
    public void theQuickLaunchShowsItsActionWithAStyleThatHasABackgroundColourButNoFontColour() throws Exception {
        // the company style the app kept: a background colour, no font colour
        RuntimeEnvironment.getApplication().getSharedPreferences("JalleRel", Context.MODE_PRIVATE).edit()
                .putString("app_dynamic_style", "{\"backgroundColor\": \"#336699\"}").commit();
        DashboardActivity dashboard = openDashboard();
        assertEquals("#336699", dashboard.style.getBackgroundColor());

        android.view.ViewGroup quickLaunch = dashboard.findViewById(IdRes.llQuickLaunch);
        // One child: only one menu is set to show in quick launch.
        assertEquals(1, quickLaunch.getChildCount());
        TextView action = quickLaunch.getChildAt(0).findViewById(IdRes.tvAction);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals("Company site", action.getText().toString());
    }

    @Test
    public void aSocialChannelMenuShowsItsLoadingRowAndAnUnknownMenuIsNotAvailable() throws Exception {
        DashboardActivity dashboard = openDashboard();
        row(dashboard.findViewById(IdRes.rvDashboardMenus), 2).performClick();
        // Checked straight after the click without running the looper, so the channels' answer has
        // not arrived and the loading row is still there.
        assertTrue(dashboard.actionSheetRows.get(0).getLoadingSocialChannels());
        // rowNow rather than row: row would run the looper and deliver the answer, replacing the
        // loading row.
        View loading = rowNow(ShadowDialog.getLatestDialog().findViewById(IdRes.rvActionSheet), 0);
        assertEquals(View.VISIBLE, loading.findViewById(IdRes.ivLoading).getVisibility());
        assertEquals(View.GONE, loading.findViewById(IdRes.rlSubMenuContainer).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        // Row 4 is Gadget, with a menu type of 99 that the app does not handle, so a click only
        // shows the not-available toast.
        View gadget = row(dashboard.findViewById(IdRes.rvDashboardMenus), 4);
        gadget.performClick();
        assertEquals(dashboard.getString(R.string.menu_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLeaderboardMenuListsTheLeaderboardsAndTappingOneShowsItsRanking() throws Exception {
        DashboardActivity dashboard = openDashboard();
        // Row 5 is Leaderboards; its sheet lists the leaderboards from the seed, here only Sales.
        row(dashboard.findViewById(IdRes.rvDashboardMenus), 5).performClick();
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(IdRes.rvActionSheet);
        idleUntil("the leaderboards", () -> dashboard.actionSheetRows.size() == 1 && !dashboard.actionSheetRows.get(0).getLoadingLeaderboard());
        TextView sales = row(rows, 0).findViewById(IdRes.tvMenu);
        assertEquals("Sales", sales.getText().toString());
        // The row is tapped with a raw down and up pair at point (1,1), not performClick.
        sales.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        sales.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idleUntil("the ranking", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.requests.contains("GET app/leaderboard/61"));
        // The ranking line is built as position, a dot, the name, two spaces and the score: Ann at
        // 40 gives "1. Ann Lee  40".
        assertEquals("1. Ann Lee  40", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(0).toString());
    }
}
