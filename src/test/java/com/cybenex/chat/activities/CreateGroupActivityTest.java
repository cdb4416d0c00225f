package com.cybenex.chat.activities;

import static app.chat.ui.PeopleTesting.row;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.nextStarted;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import app.IdRes;
import app.chat.ChatTesting;
import app.chat.messages.RoomLauncher;
import app.chat.ui.ChatListFragment;
import app.chat.ui.UserListFragment;

import com.cybenex.app.AppTesting;
import com.cybenex.chat.new_models.Message;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;
import com.cybenex.users.activities.UserListActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import standin.ChatStandIn;
import standin.RestStandIn;

/**
 * Creating a group from the chat list: the people picked (at most 300), then a name (required, at most 25
 * characters) and an image uploaded to rooms/image; the group is made, appears in the list and opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupActivityTest {

    public RestStandIn server;
    public ChatStandIn chat;

    @Before
    public void setUp() throws Exception {
        // The shared finder seed adds ten more people and the "Team" group, so Ann starts with two
        // rooms in her chat list.
        server = startServer(InternalShareActivityTest.seed());
        chat = ChatTesting.startChat(server);
    }

    @After
    public void tearDown() {
        ChatTesting.resetChat();
        chat.stop();
        server.stop();
    }

    /** From the chat list's new group: the people picker (at most 300), Bob and Cid found and picked, and the group's form. */
    public CreateGroupActivity openForm(ChatListFragment fragment, DashboardActivity dashboard) throws Exception {
        // Selecting the menu item directly stands in for a tap on the toolbar; the picker intent
        // it starts is read back with nextStarted.
        fragment.onOptionsItemSelected(new RoboMenuItem(IdRes.action_create_group));
        Intent pick = nextStarted(dashboard);
        assertEquals(UserListActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(300, pick.getIntExtra("extra_max_users", 0));
        UserListActivity picker = AppTesting.start(UserListActivity.class, pick);
        UserListFragment people = picker.fragment;
        ((SearchView) picker.findViewById(IdRes.svUserSearch)).setQuery("bob", false);
        // A single result is enough here, because Bob is the only person matching "bob".
        idleUntil("Bob", () -> people.searchResults.size() == 1);
        row(picker, people.searchRecyclerView, 0).performClick();
        ((SearchView) picker.findViewById(IdRes.svUserSearch)).setQuery("cid", false);
        // The first name is checked as well as the count, since Bob's earlier single result would
        // otherwise satisfy the wait before the "cid" search arrives.
        idleUntil("Cid", () -> people.searchResults.size() == 1 && "Cid".equals(people.searchResults.get(0).getFirstName()));
        row(picker, people.searchRecyclerView, 0).performClick();
        // Each row click toggles one selection, so two clicks on two different people give two
        // selected users.
        assertEquals(2, people.selectedUsers.size());
        people.doneButton.performClick();
        Intent create = nextStarted(picker);
        assertEquals(CreateGroupActivity.class.getName(), create.getComponent().getClassName());
        return AppTesting.start(CreateGroupActivity.class, create);
    }

    /** The group's room opens: the group on the server, made by Ann with Bob and Cid, and its row in the chat list. */
    public JsonObject groupOpened(ChatListFragment fragment, CreateGroupActivity form, String name) throws Exception {
        // Saving the form starts the chat room for the new group; its room id is the link between
        // the screen and the server's record.
        Intent room = nextStarted(form);
        String roomId = room.getStringExtra(RoomLauncher.EXTRA_ROOM_ID);
        assertEquals(ChatActivity.class.getName(), room.getComponent().getClassName());
        // New rooms are appended to the server's room collection, so the last entry is the group
        // just made.
        JsonObject group = server.collection("chat/room").get(server.collection("chat/room").size() - 1);
        assertEquals(roomId, group.get("roomId").getAsString());
        assertEquals("group", group.get("roomType").getAsString());
        assertEquals(name, group.get("roomName").getAsString());
        // Gson prints the array without spaces; 7, 8 and 9 are Ann as creator plus the two people
        // picked.
        assertEquals("[7,8,9]", group.get("members").toString());
        // Three rows means the two seeded rooms plus the new group, so the group was added to the
        // list rather than replacing another row.
        idleUntil("the group's row", () -> {
            Message row = InternalShareActivityTest.storedRow(roomId);
            return row != null && name.equals(row.getRoomName()) && fragment.chatAdapter.getItemCount() == 3;
        });
        return group;
    }

    @Test
    public void aGroupOfThePeoplePickedIsMadeWithItsNameAndOpensInTheListAndABadNameIsRefused() throws Exception {
        // A one-element array serves as an out-parameter, because openChats returns the fragment
        // and must also hand back its dashboard.
        DashboardActivity[] dashboard = new DashboardActivity[1];
        ChatListFragment fragment = InternalShareActivityTest.openChats(server, dashboard);
        CreateGroupActivity form = openForm(fragment, dashboard[0]);
        assertEquals("Participants: 2", form.tvParticipant.getText().toString());

        // no name, and a name too long, are refused with the app's message
        form.fabSave.performClick();
        // An empty name is checked before anything is sent to the server.
        assertEquals(form.getString(app.StringIds.enter_group_subject), ShadowToast.getTextOfLatestToast());
        // The text is exactly 26 characters, one over the 25 limit, so the length message is
        // expected instead of the empty one.
        form.etGroupName.setText("A name of twenty-six chars");
        form.fabSave.performClick();
        assertEquals(form.getString(app.StringIds.enter_group_subject_length_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, chat.requests("createGroup").size());

        form.etGroupName.setText("Lunch club");
        // The hint counts what remains of the 25 characters: "Lunch club" is 10, leaving 15.
        assertEquals("15 characters left", form.tvSuggestion.getText().toString());
        form.fabSave.performClick();
        groupOpened(fragment, form, "Lunch club");
    }

    @Test
    public void theGroupsImagePickedIsUploadedAndTheGroupMadeWithIt() throws Exception {
        DashboardActivity[] dashboard = new DashboardActivity[1];
        ChatListFragment fragment = InternalShareActivityTest.openChats(server, dashboard);
        CreateGroupActivity form = openForm(fragment, dashboard[0]);

        // an image picked from the album
        form.imageContainer.performClick();
        Intent album = nextStarted(form);
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // A small file in the app's cache directory serves as the picked image; only its path
        // reaches the form.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lunch.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4});
        }
        AlbumFile picked = new AlbumFile();
        picked.setPath(image.getPath());
        ArrayList<AlbumFile> files = new ArrayList<>();
        files.add(picked);
        // The album's static callback is invoked directly, as if the album screen had returned
        // this one file.
        AlbumActivity.mediaCallback.onResult(files);
        assertEquals(View.VISIBLE, form.ivGroup.getVisibility());

        // saved: the image goes up to rooms/image, and the group is made with its address
        form.etGroupName.setText("Lunch club");
        form.fabSave.performClick();
        JsonObject group = groupOpened(fragment, form, "Lunch club");
        // The upload list is passed as the assertion message so a failed check shows what was
        // uploaded.
        assertTrue(chat.files.uploads.toString(), chat.files.uploads.contains("image lunch.png"));
        assertTrue(group.get("image").getAsString(), group.get("image").getAsString().contains("/files/"));
    }
}
