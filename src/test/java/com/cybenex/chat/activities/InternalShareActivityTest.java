package com.cybenex.chat.activities;

import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static com.cybenex.app.AppTesting.nextStarted;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.IdRes;
import app.chat.ChatTesting;
import app.chat.messages.RoomLauncher;
import app.chat.ui.ChatListFragment;

import com.cybenex.app.AppTesting;
import com.cybenex.base.model.UserData;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ChatStandIn;
import standin.RestStandIn;

/**
 * Finding a person from the chat list's search (request 203): rooms and people, searched and paged; the one picked
 * comes back to the chat list, whose chat with them opens (their room) or starts (a new one). And several picks
 * to share a text into (the share mode's observers).
 */
@RunWith(RobolectricTestRunner.class)
public class InternalShareActivityTest {

    /** ChatTesting's Acme (Ann, Bob, Cid; Ann and Bob have a room, Ann, Bob and Cid a group "Team") with ten more people: Ann can chat with Bob, Cid and the ten. */
    public static String seed() {
        // Ten people with ids 101 to 110, named Person No1 to Person No10.
        StringBuilder people = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            people.append(", {\"id\": ").append(100 + i).append(", \"firstName\": \"Person\", \"lastName\": \"No").append(i).append("\"}");
        }
        // The people go after the last seeded user and Team goes at the front of the rooms; each
        // replace changes nothing if its text is not found exactly.
        return ChatTesting.SEED.replace("\"langCode\": \"en\"}],", "\"langCode\": \"en\"}" + people + "],").replace("\"data\": {\"chat/room\": [", "\"data\": {\"chat/room\": ["
                + "{\"roomId\": \"team\", \"roomType\": \"group\", \"roomName\": \"Team\", \"members\": [7, 8, 9], \"owner\": 7}, ");
    }

    public RestStandIn server;
    public ChatStandIn chat;

    @Before
    public void setUp() throws Exception {
        server = startServer(seed());
        chat = ChatTesting.startChat(server);
    }

    @After
    public void tearDown() {
        ChatTesting.resetChat();
        chat.stop();
        server.stop();
    }

    /** idleUntil with three times its time, for the first sync of a fresh chat connection on a loaded machine. */
    public static void idleLongUntil(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to three tries of idleUntil. Only an AssertionError (its time running out) leads to
        // another try; any other exception passes through at once.
        for (int attempt = 1; ; attempt++) {
            try {
                idleUntil(what, condition);
                return;
            } catch (AssertionError e) {
                // The third failure is rethrown as it is.
                if (attempt == 3) {
                    throw e;
                }
            }
        }
    }

    /** Logs Ann in and opens the Chats tab; its rooms are synced. */
    public static ChatListFragment openChats(RestStandIn server, DashboardActivity[] dashboardOut) throws Exception {
        Intent intent = logIn(server, "ann@acme.test");
        DashboardActivity dashboard = AppTesting.start(DashboardActivity.class, intent);
        dashboard.bottomNavigation.setCurrentItem(dashboard.tabPosition(DashboardActivity.TAB_CHAT), true);
        ChatListFragment[] fragment = new ChatListFragment[1];
        // The fragment is stored into an array because the lambda can only capture effectively
        // final locals. The wait needs both the tagged fragment and its adapter.
        idleUntil("the Chats tab", () -> (fragment[0] = (ChatListFragment) dashboard.getSupportFragmentManager()
                .findFragmentByTag("dashboard_tab_" + DashboardActivity.TAB_CHAT)) != null && fragment[0].chatAdapter != null);
        // One room is enough to show that the first sync has arrived.
        idleLongUntil("the rooms", () -> fragment[0].chatAdapter.getItemCount() >= 1);
        dashboardOut[0] = dashboard;
        return fragment[0];
    }

    /** The chat list's row of the room in the message store, or null. */
    public static com.cybenex.chat.new_models.Message storedRow(String roomId) {
        // The DAO is read on Schedulers.io() and waited for. A null from the DAO leaves the Maybe
        // empty, and blockingGet then returns null, which is the "no row" answer.
        return io.reactivex.Maybe.fromCallable(() -> ChatTesting.store().messageDao().getByRoomId(roomId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet();
    }

    /** The chat list's search opens the finder for request 203. */
    public static InternalShareActivity openFinder(ChatListFragment fragment, DashboardActivity dashboard) throws Exception {
        fragment.onOptionsItemSelected(new RoboMenuItem(IdRes.action_search));
        Intent intent = nextStarted(dashboard);
        assertEquals(InternalShareActivity.class.getName(), intent.getComponent().getClassName());
        return AppTesting.start(InternalShareActivity.class, intent);
    }

    public static void search(InternalShareActivity finder, String text) throws InterruptedException {
        finder.etSearch.setText(text);
        // the search is sent once typing has rested a moment (the task posted after the delay checks the time)
        idleUntil("the typing to rest", () -> System.currentTimeMillis() > finder.lastTyped + InternalShareActivity.SEARCH_DELAY - 500);
        // Runs the main looper past the whole delay so the posted search task fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(InternalShareActivity.SEARCH_DELAY));
    }

    public static List<String> names(InternalShareActivity finder, boolean rooms) {
        List<String> names = new ArrayList<>();
        androidx.recyclerview.widget.RecyclerView list = rooms ? finder.rvRooms : finder.rvUsers;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = ChatTesting.rowAt(list, i);
            // A row rowAt cannot give is shown as "...", so the list still has one entry per
            // adapter item.
            TextView name = row == null ? null : row.findViewById(android.R.id.text1);
            names.add(name == null ? "..." : name.getText().toString());
        }
        return names;
    }

    /** The row of the list that shows the name. */
    public static View rowNamed(androidx.recyclerview.widget.RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = ChatTesting.rowAt(list, i);
            TextView text = row == null ? null : row.findViewById(android.R.id.text1);
            if (text != null && name.equals(text.getText().toString())) {
                return row;
            }
        }
        // The message gives the row count, to tell an empty list from a wrong name.
        throw new AssertionError("no row " + name + " in " + list.getAdapter().getItemCount() + " rows");
    }

    @Test
    public void aPersonOrRoomIsFoundBySearchWithPagingAndTheChatWithThemOpensOrStarts() throws Exception {
        DashboardActivity[] dashboard = new DashboardActivity[1];
        ChatListFragment fragment = openChats(server, dashboard);

        InternalShareActivity finder = openFinder(fragment, dashboard[0]);
        // the rooms, and the first page of people with a loading row
        idleLongUntil("the rooms and the first page", () -> finder.rooms.size() == 2 && finder.users.size() == 10);
        assertTrue(names(finder, true).toString(), names(finder, true).containsAll(java.util.Arrays.asList("Team", "Bob Ray")));
        // 10 people plus the loading row.
        assertEquals(11, finder.adapter.getItemCount());
        // the next page comes as the list reaches its end
        finder.rvUsers.scrollToPosition(10);
        ChatTesting.rowAt(finder.rvUsers, 10);
        finder.scrollListener.onScrolled(finder.rvUsers, 0, 1);
        // 12 people in all (Bob, Cid and the ten), and no loading row is left, so there are 12
        // items.
        idleUntil("the second page", () -> finder.users.size() == 12 && finder.adapter.getItemCount() == 12);
        assertEquals("Person No10", names(finder, false).get(11));

        // the search finds Bob's room and Bob; the room is picked: its chat opens
        search(finder, "bob");
        idleUntil("the search", () -> finder.users.size() == 1 && finder.rooms.size() == 1);
        // Ann's room with Bob is listed under Bob's name.
        assertEquals("[Bob Ray]", names(finder, true).toString());
        assertEquals("[Bob Ray]", names(finder, false).toString());
        ChatTesting.rowAt(finder.rvRooms, 0).performClick();
        assertTrue(finder.isFinishing());
        UserData picked = shadowOf(finder).getResultIntent().getParcelableExtra("extra_user");
        assertEquals("ann-bob", picked.getRoomId());
        // 203 is the chat list's search request; the finder's result is handed over by hand.
        fragment.onActivityResult(203, shadowOf(finder).getResultCode(), shadowOf(finder).getResultIntent());
        assertEquals("ann-bob", nextStarted(dashboard[0]).getStringExtra(RoomLauncher.EXTRA_ROOM_ID));

        // Cid has no room with Ann: picked, a room is made and opens
        InternalShareActivity again = openFinder(fragment, dashboard[0]);
        search(again, "cid");
        // Cid has no room with Ann, so no room matches.
        idleUntil("Cid", () -> again.users.size() == 1 && again.rooms.isEmpty());
        assertEquals("[Cid Moe]", names(again, false).toString());
        ChatTesting.rowAt(again.rvUsers, 0).performClick();
        fragment.onActivityResult(203, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        String roomId = nextStarted(dashboard[0]).getStringExtra(RoomLauncher.EXTRA_ROOM_ID);
        JsonObject room = server.collection("chat/room").get(server.collection("chat/room").size() - 1);
        assertEquals(roomId, room.get("roomId").getAsString());
        // Ann (7) and Cid (9).
        assertEquals("[7,9]", room.get("members").toString());
    }

    @Test
    public void aTextIsSharedIntoTheRoomsAndPeoplePickedAndARoomIsMadeWithWhoHasNone() throws Exception {
        DashboardActivity[] dashboard = new DashboardActivity[1];
        openChats(server, dashboard);
        // a screen that shares a text picks the rooms and people to send it to
        InternalShareActivity.startForShare(dashboard[0], "Cake in the kitchen", 204);
        InternalShareActivity share = AppTesting.start(InternalShareActivity.class, nextStarted(dashboard[0]));
        idleLongUntil("the rooms and people", () -> share.rooms.size() == 2 && share.users.size() == 10);
        // Send stays disabled until something is picked.
        assertTrue(!share.btnSend.isEnabled());

        rowNamed(share.rvRooms, "Team").performClick();
        // Bob: his room with Ann is checked; Cid has no room yet
        rowNamed(share.rvUsers, "Bob Ray").performClick();
        rowNamed(share.rvUsers, "Cid Moe").performClick();
        // Team and Bob, who have rooms, go into selectedMessages (2). Cid, who has none, goes into
        // the view model's user list (1).
        idleUntil("three picks", () -> InternalShareActivity.selectedMessages.size() == 2 && share.viewModel.getUserList().size() == 1);
        for (String name : new String[]{"Team", "Bob Ray", "Cid Moe"}) {
            assertTrue(share.tvSelected.getText().toString(), share.tvSelected.getText().toString().contains(name));
        }
        assertTrue(share.btnSend.isEnabled());

        share.btnSend.performClick();
        // One message for each room, including the room made for Cid.
        idleUntil("the text in the three rooms", () -> share.isFinishing() && chat.requests("message").size() == 3);
        // Cid's new room is the last one created.
        JsonObject cidRoom = server.collection("chat/room").get(server.collection("chat/room").size() - 1);
        assertEquals("[7,9]", cidRoom.get("members").toString());
        for (String roomId : new String[]{"team", "ann-bob", cidRoom.get("roomId").getAsString()}) {
            idleUntil("the text in " + roomId, () -> chat.messagesOf(roomId).size() == 1
                    && "Cake in the kitchen".equals(chat.messagesOf(roomId).get(0).get("message").getAsString()));
        }
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
    }
}
