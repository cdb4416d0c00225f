package app.chat.ui;

import static com.cybenex.app.AppTesting.dialogMessage;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static com.cybenex.app.AppTesting.nextStarted;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.IdRes;
import app.chat.ChatTesting;
import app.chat.ChatTesting.Peer;
import app.chat.messages.RoomLauncher;

import com.cybenex.app.AppTesting;
import com.cybenex.base.model.UserData;
import com.cybenex.chat.new_models.Message;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import standin.ChatStandIn;
import standin.RestStandIn;

/**
 * The Chats tab, from login: the rooms from the store with the sync, following new messages, the connection and
 * user edits, paging and pull to refresh, and starting a chat with a chosen person.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatListFragmentTest {

    public RestStandIn server;
    public ChatStandIn chat;

    @Before
    public void setUp() throws Exception {
        server = startServer(ChatTesting.SEED);
        chat = ChatTesting.startChat(server);
    }

    @After
    public void tearDown() {
        ChatTesting.resetChat();
        chat.stop();
        server.stop();
    }

    /**
     * Adds a group room to the server's rooms, with the members' user ids in the order given. The
     * lock is the one the tests take around every change to the server's data.
     */
    public void addRoom(String roomId, String name, int... members) {
        JsonObject room = new JsonObject();
        room.addProperty("roomId", roomId);
        room.addProperty("roomType", "group");
        room.addProperty("roomName", name);
        JsonArray ids = new JsonArray();
        for (int member : members) {
            ids.add(member);
        }
        room.add("members", ids);
        synchronized (server) {
            server.collection("chat/room").add(room);
        }
    }

    /** Logs Ann in and opens the Chats tab of the dashboard. */
    public ChatListFragment openChats(DashboardActivity[] dashboardOut) throws Exception {
        Intent intent = logIn(server, "ann@acme.test");
        DashboardActivity dashboard = AppTesting.start(DashboardActivity.class, intent);
        dashboard.bottomNavigation.setCurrentItem(dashboard.tabPosition(DashboardActivity.TAB_CHAT), true);
        ChatListFragment[] fragment = new ChatListFragment[1];
        // The tab's fragment exists only once the tab is chosen, and it is ready only when its
        // adapter is set. The one-element array carries it out of the lambda.
        idleUntil("the Chats tab", () -> (fragment[0] = (ChatListFragment) dashboard.getSupportFragmentManager()
                .findFragmentByTag("dashboard_tab_" + DashboardActivity.TAB_CHAT)) != null && fragment[0].chatAdapter != null);
        if (dashboardOut != null) {
            dashboardOut[0] = dashboard;
        }
        return fragment[0];
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * True when the row at the position shows the name, last message and unread count. A null
     * unread means the count is hidden (GONE). The result is false while no row is bound there.
     */
    public static boolean rowShows(RecyclerView list, int position, String name, String message, String unread) {
        View row = ChatTesting.rowAt(list, position);
        return row != null && name.equals(text(row, IdRes.tvChatUserName)) && message.equals(text(row, IdRes.tvChatUserMessage))
                && (unread == null ? row.findViewById(IdRes.tvChatUserUnread).getVisibility() == View.GONE
                : unread.equals(text(row, IdRes.tvChatUserUnread)));
    }

    @Test
    public void theRoomsShowWithTheirLastMessageAndUnreadCountAndFollowNewMessagesAndTheConnection() throws Exception {
        addRoom("team", "Team", 7, 8, 9);
        Peer bob = new Peer(server, chat, 8);
        Peer cid = new Peer(server, chat, 9);
        bob.send(ChatTesting.ROOM, "Hi Ann");
        cid.send("team", "Standup at 9");

        DashboardActivity[] dashboard = new DashboardActivity[1];
        ChatListFragment fragment = openChats(dashboard);
        RecyclerView list = fragment.rvChatList;
        // Team comes first because its message was sent last. Each room has one unread message.
        idleUntil("the rooms, latest first", () -> rowShows(list, 0, "Team", "Standup at 9", "1")
                && rowShows(list, 1, "Bob Ray", "Hi Ann", "1"));
        // Two unread in all, one per room, and the tab's badge shows the same count.
        idleUntil("the tab's unread count", () -> fragment.unreadCount == 2);
        assertEquals("2", dashboard[0].bottomNavigation.badges.get(dashboard[0].tabPosition(DashboardActivity.TAB_CHAT)).getText().toString());

        // a new message moves its room up with one more unread
        bob.send(ChatTesting.ROOM, "Lunch?");
        idleUntil("the room of the new message", () -> rowShows(list, 0, "Bob Ray", "Lunch?", "2"));

        // a user edit syncs the rooms again: the list shows the new name
        synchronized (server) {
            // The name changes only on the server. The list shows it only after the broadcast
            // below makes the rooms sync again.
            server.signIn.findUser(8).addProperty("firstName", "Robert");
        }
        LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(new Intent("extra_user_edit_action"));
        idleUntil("the edited name", () -> rowShows(list, 0, "Robert Ray", "Lunch?", "2"));

        // a tap opens the room
        ChatTesting.rowAt(list, 0).findViewById(IdRes.rlChatUser).performClick();
        Intent room = nextStarted(fragment.getActivity());
        assertEquals(ChatTesting.ROOM, room.getStringExtra(RoomLauncher.EXTRA_ROOM_ID));

        // the banner follows the connection
        assertEquals(View.GONE, fragment.llConnectionIndicator.getVisibility());
        bob.close();
        cid.close();
        chat.stop();
        idleUntil("the reconnecting banner", () -> fragment.llConnectionIndicator.getVisibility() == View.VISIBLE);
        assertEquals(fragment.getString(app.StringIds.reconnecting), fragment.mTxtConnectionText.getText().toString());
    }

    @Test
    public void theListPagesAndRefreshesOnPull() throws Exception {
        // Twelve rooms plus the seeded room make 13, more than the first page of ten.
        for (int i = 1; i <= 12; i++) {
            addRoom("group-" + i, "Group " + i, 7, 8);
        }
        ChatListFragment fragment = openChats(null);
        RecyclerView list = fragment.rvChatList;
        // ten rooms come with the first page, the rest as the list reaches its end
        idleUntil("all the rooms", () -> {
            ChatTesting.rowAt(list, 0);
            return fragment.chatAdapter.getItemCount() == 13;
        });
        // The second page is asked for from offset 10, after the first ten rooms.
        assertTrue(chat.requests("sync").toString(), chat.requests("sync").toString().contains("\"offset\":10"));

        // pull to refresh syncs from the first page and stops the spinner
        int syncs = chat.requests("sync").size();
        SwipeRefreshLayout refresh = fragment.mSwipeRefreshLayout;
        // The spinner is turned on by hand and the private listener is called directly in place of
        // a pull gesture. The wait below then needs both a new sync and the spinner off.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        idleUntil("the refresh", () -> chat.requests("sync").size() > syncs && !refresh.isRefreshing());
    }

    @Test
    public void aChosenPersonsChatOpensWithTheirRoomOrANewOneAndAnImpossibleChatIsExplained() throws Exception {
        DashboardActivity[] dashboard = new DashboardActivity[1];
        ChatListFragment fragment = openChats(dashboard);

        // Bob has a room with Ann: it is synced and opens
        UserData bob = new UserData();
        bob.setId(8);
        bob.roomId = ChatTesting.ROOM;
        // The chosen person is delivered straight to the fragment as an activity result. Bob
        // carries a room id, so his existing room opens.
        fragment.onActivityResult(203, Activity.RESULT_OK, new Intent().putExtra("extra_user", bob));
        Intent room = nextStarted(dashboard[0]);
        assertEquals(ChatTesting.ROOM, room.getStringExtra(RoomLauncher.EXTRA_ROOM_ID));

        // Cid has none: the server makes one and it opens
        UserData cid = new UserData();
        cid.setId(9);
        fragment.onActivityResult(203, Activity.RESULT_OK, new Intent().putExtra("extra_user", cid));
        Intent newRoom = nextStarted(dashboard[0]);
        String roomId = newRoom.getStringExtra(RoomLauncher.EXTRA_ROOM_ID);
        // The seed holds one room, so the new one is second. Its members are Ann (7) first, then
        // the chosen person.
        assertEquals(2, server.collection("chat/room").size());
        assertEquals(roomId, server.collection("chat/room").get(1).get("roomId").getAsString());
        assertEquals("[7,9]", server.collection("chat/room").get(1).get("members").toString());

        // a chat with oneself cannot be had: the reason shows
        UserData ann = new UserData();
        ann.setId(7);
        fragment.onActivityResult(203, Activity.RESULT_OK, new Intent().putExtra("extra_user", ann));
        idleUntil("the error", () -> "The chat could not be started".equals(dialogMessage()));
    }
}
