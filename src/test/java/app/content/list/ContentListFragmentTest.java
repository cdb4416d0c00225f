/*
 * Runs the dashboard's content list from login onward under Robolectric. Each test starts a local
 * REST server seeded with JSON, logs in, taps a dashboard menu by its row position and waits for
 * the ContentListFragment to hold its first page. The tests then check which requests the server
 * recorded and what the list shows: paging, re-sorting, the post action, an event card's attendees
 * and calendar prompt, and the empty view. The server field is set by openMenu and read by
 * tearDown, which stops the server after every test.
 */
package app.content.list;

import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static com.cybenex.app.AppTesting.nextStarted;
import static com.cybenex.app.AppTesting.startServer;
import static com.cybenex.dashboard.activities.DashboardActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.StringIds;
import app.engagement.dialogs.SortDialog;

import com.cybenex.content.activities.HEPostRecognition;
import com.cybenex.content.activities.HEPostStory;
import com.cybenex.dashboard.activities.DashboardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import standin.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class ContentListFragmentTest {

    /** Ann's company with a content menu (type 9, category 4, may post), a recognition menu and an events menu (type 2); {@code data} adds lists. */
    public static String seed(String data) {
        // The data argument is appended after the "menu/badges" key inside the "data" object. It
        // must therefore be empty or begin with a comma, or the seed is not valid JSON. The three
        // menus are ordered 1 to 3, which gives the row positions the tests click: 0 for content,
        // 1 for recognition, 2 for events.
        return "{\"hubs\": [{\"key\": \"acme\", \"company\": \"Acme\", \"tenant\": \"acme\"}],"
                + " \"users\": [{\"id\": 7, \"email\": \"ann@acme.test\", \"firstName\": \"Ann\", \"lastName\": \"Lee\","
                + " \"preferredName\": \"Ann\", \"langCode\": \"en\", \"isAdmin\": false, \"isFirstLogin\": false}],"
                + " \"data\": {\"menu\": ["
                + "{\"id\": 1, \"label\": \"News\", \"appMenuType\": 9, \"order\": 1, \"canSubmit\": true,"
                + " \"options\": {\"categoryIds\": [4], \"sortType\": 1}},"
                + "{\"id\": 2, \"label\": \"Kudos\", \"appMenuType\": 12, \"order\": 2, \"canSubmit\": true},"
                + "{\"id\": 3, \"label\": \"Events\", \"appMenuType\": 2, \"order\": 3}],"
                + " \"menu/badges\": []" + data + "}}";
    }

    /** {@code count} stories (type 9, the content menu's) titled "Story 1".. */
    public static String stories(int count) {
        // Builds a JSON array of count objects. For count 3 the result is [{"id": 1, ... "Story
        // 1"},{"id": 2, ...},{"id": 3, ...}]. A count of 0 gives "[]".
        StringBuilder items = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            // The comma is added only before items after the first, so the array never starts with
            // a separator.
            items.append(i > 1 ? "," : "").append("{\"id\": ").append(i).append(", \"type\": 9, \"title\": \"Story ").append(i).append("\"}");
        }
        return "[" + items + "]";
    }

    /**
     * Assigned by openMenu at the start of each test and stopped in tearDown.
     */
    public RestStandIn server;

    @After
    public void tearDown() {
        server.stop();
    }

    /** Logs in and opens the dashboard's menu at the position: the content list it shows once its first page is in. */
    public ContentListFragment openMenu(String seed, int position) throws Exception {
        server = startServer(seed);
        Intent intent = logIn(server, "ann@acme.test");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        // Waits until all three seeded menus are loaded, because the row at the requested position
        // does not exist before then.
        idleUntil("the menus", () -> dashboard.menus.size() == 3);
        row(dashboard.findViewById(IdRes.rvDashboardMenus), position).performClick();
        // The dashboard shows the chosen screen as a fragment tagged "dashboard_screen". Polling
        // continues until that fragment is a ContentListFragment, since the replacement is not
        // immediate.
        idleUntil("the content list", () -> dashboard.getSupportFragmentManager().findFragmentByTag("dashboard_screen") instanceof ContentListFragment);
        ContentListFragment list = (ContentListFragment) dashboard.getSupportFragmentManager().findFragmentByTag("dashboard_screen");
        // viewModel stays null until the fragment creates it. A non-null content LiveData value
        // marks the first page as delivered.
        idleUntil("the first page", () -> list.viewModel != null && list.viewModel.getContentList().getValue() != null);
        return list;
    }

    /**
     * Reads the title text of the row at position. row() comes from DashboardActivityTest and may
     * throw InterruptedException.
     */
    public static String title(RecyclerView rows, int position) throws InterruptedException {
        return ((TextView) row(rows, position).findViewById(IdRes.tvContentTitle)).getText().toString();
    }

    @Test
    public void aContentMenuListsItsPagesSortsAndPostsAStory() throws Exception {
        // Twelve stories and an empty featured list, opened from row 0, the content menu.
        ContentListFragment list = openMenu(seed(", \"content\": " + stories(12) + ", \"content/featured\": []"), 0);
        assertTrue(server.requests.contains("GET app/content"));
        assertTrue(server.requests.contains("GET app/content/featured"));
        RecyclerView rows = list.view.findViewById(IdRes.recyclerView_content);
        // The first page holds 10 of the 12 seeded stories, which leaves 2 for the next page.
        assertEquals(10, list.contents.size());
        assertEquals("Story 1", title(rows, 0));
        // Before any sort is chosen, the sort label shows the date string.
        assertEquals(list.getString(StringIds.date), ((TextView) list.view.findViewById(IdRes.tvSort)).getText().toString());

        // the end of the list loads the next page
        rows.scrollToPosition(9);
        // Getting row 9, the last one loaded, brings it on screen. That prompts the next page, so
        // the contents grow to 10 + 2 = 12.
        row(rows, 9);
        idleUntil("the second page", () -> list.contents.size() == 12);

        // sort by likes: the list loads again from its start
        list.view.findViewById(IdRes.rlSort).performClick();
        // Runs the pending main-looper work so that the SortDialog is added before it is looked up
        // by its class-name tag.
        ShadowLooper.idleMainLooper();
        SortDialog sort = (SortDialog) list.getChildFragmentManager().findFragmentByTag(SortDialog.class.getName());
        RecyclerView options = sort.view.findViewById(IdRes.rvSort);
        // Option row 2 is the likes sort, as the next two checks show: the label switches to likes
        // and currentSort gets id 2.
        row(options, 2).performClick();
        assertEquals(list.getString(StringIds.likes), ((TextView) list.view.findViewById(IdRes.tvSort)).getText().toString());
        // The size falls back to 10 because a new sort reloads the list from its first page and
        // drops the second page.
        idleUntil("the list sorted by likes", () -> list.contents.size() == 10 && list.currentSort.getId() == 2);

        // the menu may post: the post item opens a new story in the menu's category
        assertTrue(list.toolbar.getMenu().findItem(IdRes.action_post_story).isVisible());
        list.toolbar.getMenu().performIdentifierAction(IdRes.action_post_story, 0);
        Intent story = nextStarted(list.getActivity());
        assertEquals(HEPostStory.class.getName(), story.getComponent().getClassName());
        // The categories extra must equal an ArrayList holding the seed's categoryIds value 4.
        assertEquals(new ArrayList<>(Arrays.asList(4)), story.getSerializableExtra(HEPostStory.EXTRA_CATEGORIES));
    }

    @Test
    public void aRecognitionMenuListsRecognitionsAndItsPostItemRecognisesSomeone() throws Exception {
        // Row 1 is the recognition menu. The same item, id 30, is served both as a list entry and
        // as a featured entry.
        ContentListFragment list = openMenu(seed(", \"recognition\": [{\"id\": 30, \"type\": 7, \"title\": \"Thanks Bob\"}],"
                + " \"recognition/featured\": [{\"id\": 30, \"type\": 7, \"title\": \"Thanks Bob\"}]"), 1);
        assertTrue(server.requests.contains("GET app/recognition"));
        assertTrue(server.requests.contains("GET app/recognition/featured"));
        assertEquals("Thanks Bob", title(list.view.findViewById(IdRes.recyclerView_content), 0));
        // The featured carousel becomes visible only after the featured request returns, so it is
        // polled rather than asserted at once.
        idleUntil("the featured carousel", () -> list.mCustomViewPagerLayout.getVisibility() == View.VISIBLE);

        // The recognition menu uses the same post item id as the content menu, but here it starts
        // HEPostRecognition.
        list.toolbar.getMenu().performIdentifierAction(IdRes.action_post_story, 0);
        assertEquals(HEPostRecognition.class.getName(), nextStarted(list.getActivity()).getComponent().getClassName());
    }

    @Test
    public void anEventCardShowsItsAttendeesByAnswerAndAddsItselfToTheCalendar() throws Exception {
        // the events menu (type 2) lists the events only
        ContentListFragment list = openMenu(seed(", \"content\": [{\"id\": 5, \"type\": 2, \"title\": \"Picnic\", \"rsvpCount\": 1,"
                + " \"startedOn\": \"2026-06-01T10:00:00.000Z\"}, {\"id\": 6, \"type\": 9, \"title\": \"Story\"}], \"content/featured\": [],"
                + " \"content/event/5/rsvp\": [{\"id\": 1, \"status\": 1, \"user\": {\"id\": 8, \"firstName\": \"Bob\", \"lastName\": \"Ray\"}},"
                + " {\"id\": 2, \"status\": 2, \"user\": {\"id\": 9, \"firstName\": \"Cid\", \"lastName\": \"Moe\"}}]"), 2);
        assertEquals(1, list.contents.size());
        View card = row(list.view.findViewById(IdRes.recyclerView_content), 0);

        // the attendees open on the Going, Not going and Maybe tabs, each listing its answer's people
        card.findViewById(IdRes.tvContentAttendees).performClick();
        idleUntil("the attendees", () -> list.getActivity().getSupportFragmentManager().findFragmentByTag("dashboard_screen") instanceof AttendeesFragment);
        AttendeesFragment attendees = (AttendeesFragment) list.getActivity().getSupportFragmentManager().findFragmentByTag("dashboard_screen");
        idleUntil("the tabs", () -> attendees.tabLayout != null && attendees.tabLayout.getTabCount() == 3);
        // Of the two seeded answers, only the one with status 1 lands on the Going tab, so exactly
        // one person is listed there.
        idleUntil("the people going", () -> attendees.goingFragment.attendees != null && attendees.goingFragment.attendees.size() == 1);
        assertTrue(server.requests.contains("GET app/content/event/5/rsvp"));
        assertEquals("Bob Ray", ((TextView) row(attendees.goingFragment.rsvpList, 0).findViewById(IdRes.tvAttendeeName)).getText().toString());
        // Back leaves the attendees screen, and idling the looper lets that transaction finish
        // before the card is used again.
        list.getActivity().onBackPressed();
        ShadowLooper.idleMainLooper();

        // the calendar icon asks first; yes (with the calendar allowed) adds the event, here through the calendar app
        org.robolectric.Shadows.shadowOf(list.getActivity().getApplication())
                .grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        card.findViewById(IdRes.ivContentCalendar).performClick();
        assertEquals(list.getString(StringIds.calendar_event_alert_message, "Picnic"), com.cybenex.app.AppTesting.dialogMessage());
        // Keeps the last AlertDialog that is still showing. If none is showing, alert stays null
        // and the click below throws, which fails the test.
        androidx.appcompat.app.AlertDialog alert = null;
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()) {
                alert = (androidx.appcompat.app.AlertDialog) dialog;
            }
        }
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent event = nextStarted(list.getActivity());
        // Adding through the calendar app means an ACTION_INSERT intent carrying the event's
        // title.
        assertEquals(Intent.ACTION_INSERT, event.getAction());
        assertEquals("Picnic", event.getStringExtra(android.provider.CalendarContract.Events.TITLE));
    }

    @Test
    public void anEmptyListShowsTheAppsEmptyView() throws Exception {
        // With an empty content list, the fragment shows its empty-state layout with the
        // info_not_available text.
        ContentListFragment list = openMenu(seed(", \"content\": [], \"content/featured\": []"), 0);
        assertEquals(0, list.contents.size());
        assertEquals(View.VISIBLE, list.view.findViewById(IdRes.rlEmptyState).getVisibility());
        assertEquals(list.getString(StringIds.info_not_available), ((TextView) list.view.findViewById(IdRes.tvConnectivityDesc)).getText().toString());
    }
}
