/*
 * Exercises the group details screen, reached from a room's title, for the group's owner and for a
 * member who is not the owner. The static helpers open the chat list's row, wait for the room to
 * load its group, and start the details; later steps depend on the room and details being kept.
 * Robolectric doesn't pass an activity's result back to the screen that started it. For that
 * reason each test reads the finished activity's result code and intent and calls onActivityResult
 * on the caller by hand, in the order the screens were stacked.
 */
package com.cybenex.chat.activities;

import static com.cybenex.app.AppTesting.dialogMessage;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.nextStarted;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.chat.ChatTesting;
import app.chat.ui.ChatListFragment;

import com.cybenex.app.AppTesting;
import com.cybenex.chat.new_models.Message;
import com.cybenex.dashboard.activities.DashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import standin.ChatStandIn;
import standin.RestStandIn;

/**
 * A group's details, opened from its room's title: the members (the owner marked, the user as "you"); its owner
 * edits its name, removes a member (long press) and deletes it, and the chat list follows; a member who is not the
 * owner is refused with the app's message.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailsActivityTest {

    /** ChatTesting's Acme with two groups: Ann's "Team" (Ann, Bob, Cid) and Bob's "Club" (Bob, Ann). */
    public static final String SEED = ChatTesting.SEED.replace("\"data\": {\"chat/room\": [", "\"data\": {\"chat/room\": ["
            + "{\"roomId\": \"team\", \"roomType\": \"group\", \"roomName\": \"Team\", \"members\": [7, 8, 9], \"owner\": 7},"
            + " {\"roomId\": \"club\", \"roomType\": \"group\", \"roomName\": \"Club\", \"members\": [8, 7], \"owner\": 8}, ");

    public RestStandIn server;
    public ChatStandIn chat;

    @Before
    public void setUp() throws Exception {
        // The seed splices two rooms in front of ChatTesting's own, so in the server collection
        // index 0 is "Team" and index 1 is "Club".
        server = startServer(SEED);
        chat = ChatTesting.startChat(server);
    }

    @After
    public void tearDown() {
        ChatTesting.resetChat();
        chat.stop();
        server.stop();
    }

    /** The row of the list whose text view shows the text. */
    public static View rowShowing(RecyclerView list, int textId, String text) {
        // Every adapter position is tried; rowAt can yield null for a position without a bound
        // view, and such rows are skipped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = ChatTesting.rowAt(list, i);
            if (row != null && text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                return row;
            }
        }
        // Failing with the text sought makes a missing member or room name show up directly in the
        // test report.
        throw new AssertionError("no row showing " + text);
    }

    /** From the chat list: the group's room, then its details from the room's title. */
    public static GroupDetailsActivity openDetails(ChatListFragment fragment, DashboardActivity dashboard, String name,
                                                   ChatActivity[] roomOut) throws Exception {
        // The longer wait covers the first sync: three rows are ChatTesting's seeded room plus
        // "Team" and "Club".
        InternalShareActivityTest.idleLongUntil("the rooms", () -> fragment.chatAdapter.getItemCount() == 3);
        rowShowing(fragment.rvChatList, IdRes.tvChatUserName, name).findViewById(IdRes.rlChatUser).performClick();
        ChatActivity room = AppTesting.start(ChatActivity.class, nextStarted(dashboard));
        // The title is clicked only once the room has loaded its group, since the details screen
        // is started from that click.
        idleUntil("the room's group", () -> room.groupDetails != null);
        room.chatToolbar.performClick();
        Intent intent = nextStarted(room);
        assertEquals(GroupDetailsActivity.class.getName(), intent.getComponent().getClassName());
        GroupDetailsActivity details = AppTesting.start(GroupDetailsActivity.class, intent);
        // The room is handed back so a test can later pass the details' result to it and check
        // that it closes.
        roomOut[0] = room;
        return details;
    }

    /**
     * Presses the positive button of whichever dialog was shown last, so it must be called right
     * after the action that opens the dialog.
     */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The owner mark is a separate view whose visibility alone tells whether that member owns the
     * group.
     */
    public static boolean ownerShown(View row) {
        return row.findViewById(IdRes.tvShowner).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theOwnerSeesTheMembersAndEditsRemovesAMemberAndDeletesTheGroupAndTheListFollows() throws Exception {
        DashboardActivity[] dashboard = new DashboardActivity[1];
        ChatListFragment fragment = InternalShareActivityTest.openChats(server, dashboard);
        ChatActivity[] room = new ChatActivity[1];
        GroupDetailsActivity details = openDetails(fragment, dashboard[0], "Team", room);

        // Three members for "Team": Ann, Bob and Cid.
        idleUntil("the members", () -> details.members.size() == 3);
        assertEquals("Team", details.tvGroupName.getText().toString());
        // The logged-in user, Ann, is listed as "You", and as the owner of "Team" carries the
        // mark.
        assertTrue(ownerShown(rowShowing(details.rvMembers, IdRes.tvUserName, "You")));
        assertTrue(!ownerShown(rowShowing(details.rvMembers, IdRes.tvUserName, "Bob Ray")));
        assertTrue(!ownerShown(rowShowing(details.rvMembers, IdRes.tvUserName, "Cid Moe")));

        // the edit menu: the group's form with its name; the new name is saved and shows
        details.onOptionsItemSelected(new RoboMenuItem(IdRes.action_edit_group));
        CreateGroupActivity edit = AppTesting.start(CreateGroupActivity.class, nextStarted(details));
        assertEquals("Team", edit.etGroupName.getText().toString());
        edit.etGroupName.setText("Team A");
        edit.fabSave.performClick();
        idleUntil("the edit", edit::isFinishing);
        // The edit form's result is delivered to the details by hand, since Robolectric doesn't
        // return it; the new name shows only after this call.
        details.onActivityResult(GroupDetailsActivity.REQUEST_EDIT_GROUP, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Team A", details.tvGroupName.getText().toString());
        // Index 0 is "Team", because the seed placed it first in the room collection.
        assertEquals("Team A", server.collection("chat/room").get(0).get("roomName").getAsString());
        idleUntil("the list's new name", () -> {
            Message row = InternalShareActivityTest.storedRow("team");
            return row != null && "Team A".equals(row.getRoomName());
        });

        // a long press on Cid removes him
        rowShowing(details.rvMembers, IdRes.tvUserName, "Cid Moe").performLongClick();
        // The long press opens a confirmation; removal goes ahead only once it is accepted.
        confirm();
        idleUntil("Cid removed", () -> details.members.size() == 2);
        // Removing Cid (9) leaves Ann (7) and Bob (8) in the server's member array.
        assertEquals("[7,8]", server.collection("chat/room").get(0).get("members").toString());

        // deleted: the details and the room close, the group leaves the list
        details.tvDeleteGroup.performClick();
        confirm();
        idleUntil("the group deleted", details::isFinishing);
        // The collection drops from three rooms to two, so the group is removed on the server, not
        // only hidden locally.
        assertEquals(2, server.collection("chat/room").size());
        idleUntil("the list without the group", () -> InternalShareActivityTest.storedRow("team") == null
                && fragment.chatAdapter.getItemCount() == 2);
        // The details' result, passed by hand to the room, makes the room finish too, so neither
        // screen shows the deleted group.
        room[0].onActivityResult(ChatActivity.REQUEST_GROUP_DETAILS, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        assertTrue(room[0].isFinishing());
    }

    @Test
    public void aMemberWhoIsNotTheOwnerIsRefusedRemovingAndDeleting() throws Exception {
        DashboardActivity[] dashboard = new DashboardActivity[1];
        ChatListFragment fragment = InternalShareActivityTest.openChats(server, dashboard);
        GroupDetailsActivity details = openDetails(fragment, dashboard[0], "Club", new ChatActivity[1]);
        idleUntil("the members", () -> details.members.size() == 2);
        // In "Club" Bob (8) is the owner, so the mark sits on his row and Ann is only a member.
        assertTrue(ownerShown(rowShowing(details.rvMembers, IdRes.tvUserName, "Bob Ray")));
        String refused = details.getString(app.StringIds.error_chat_permission);

        rowShowing(details.rvMembers, IdRes.tvUserName, "Bob Ray").performLongClick();
        confirm();
        // The refusal comes back from the server as a dialog with the permission message, after
        // the confirmation was accepted.
        idleUntil("the refusal", () -> refused.equals(dialogMessage()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Index 1 is "Club"; its members are unchanged in their original order after the refusal.
        assertEquals("[8,7]", server.collection("chat/room").get(1).get("members").toString());

        details.tvDeleteGroup.performClick();
        confirm();
        idleUntil("the refusal", () -> refused.equals(dialogMessage()));
        // A refused delete leaves the details open and all three rooms on the server.
        assertTrue(!details.isFinishing());
        assertEquals(3, server.collection("chat/room").size());
    }
}
