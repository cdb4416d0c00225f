/*
 * Drives the chat room screen end to end under Robolectric against a test REST server and a chat
 * server started on it, with a second chat connection acting as user 8. Each test seeds messages
 * through that peer, logs in user 7 and opens the room through RoomLauncher, so the activity
 * receives the intent the app itself builds. Assertions read the adapter's current list, the bound
 * rows, the chat server's recorded requests and what the peer receives. They wait with idleUntil
 * because history, sending and read statuses all arrive asynchronously.
 */
package com.cybenex.chat.activities;

import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.DrawableIds;
import app.IdRes;
import app.chat.ChatTesting;
import app.chat.ChatTesting.Peer;
import app.chat.messages.RoomLauncher;

import com.cybenex.app.AppTesting;
import com.cybenex.chat.new_models.Message;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.chat.views.DocViewForChat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import standin.ChatStandIn;
import standin.RestStandIn;

/**
 * A chat room, from login, opened the way the chat list opens it (RoomLauncher), against the REST and chat
 * stand-ins, with Bob on a second chat connection.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    public RestStandIn server;
    public ChatStandIn chat;
    public Peer bob;

    /**
     * The peer is built on the running chat server, so both servers must be started before it.
     */
    @Before
    public void setUp() throws Exception {
        server = startServer(ChatTesting.SEED);
        chat = ChatTesting.startChat(server);
        bob = new Peer(server, chat, 8);
    }

    @After
    public void tearDown() {
        // Undoes setUp in reverse: the peer's connection closes first, then chat state is reset,
        // then the servers it depended on stop.
        bob.close();
        ChatTesting.resetChat();
        chat.stop();
        server.stop();
    }

    /**
     * Logs in before launching and takes the intent RoomLauncher actually started rather than
     * building one, failing early if it targets any other activity.
     */
    public ChatActivity openRoom(String email) throws Exception {
        logIn(server, email);
        Application app = RuntimeEnvironment.getApplication();
        RoomLauncher.open(app, ChatTesting.ROOM);
        // Robolectric records started intents instead of launching them; this pops the one
        // RoomLauncher queued so AppTesting.start can run it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        return AppTesting.start(ChatActivity.class, intent);
    }

    public static RecyclerView list(ChatActivity room) {
        return room.findViewById(IdRes.rvChatMessages);
    }

    /**
     * Index 0 is the newest message, the one shown at the bottom, as the tests below rely on.
     */
    public static List<MessageHistory> shown(ChatActivity room) {
        return room.adapter.getCurrentList();
    }

    /**
     * The DAO call runs on the io scheduler and the test blocks for its result, keeping database
     * access off the main thread; it can return null until the room has been stored, which callers
     * check.
     */
    public static Message storedRoom() {
        return Single.fromCallable(() -> ChatTesting.store().messageDao().getByRoomId(ChatTesting.ROOM))
                .subscribeOn(Schedulers.io()).blockingGet();
    }

    @Test
    public void aRoomShowsItsHistoryByTypeNewestFirstAndLoadsOlderPagesOnce() throws Exception {
        // 26 texts from the peer, plus user 7's text, an image and a document, make the 29 rows
        // awaited later.
        for (int i = 1; i <= 26; i++) {
            bob.send(ChatTesting.ROOM, "Message " + i);
        }
        // Messages 3 and 4 were sent in the same millisecond
        chat.messagesOf(ChatTesting.ROOM).get(3).add("sentDate", chat.messagesOf(ChatTesting.ROOM).get(2).get("sentDate"));
        // A second connection logged in as user 7 sends, so the room holds an outgoing message the
        // open screen did not send itself.
        Peer annElsewhere = new Peer(server, chat, 7);
        annElsewhere.send(ChatTesting.ROOM, "Hi from Ann");
        annElsewhere.close();
        bob.send(ChatTesting.ROOM, "image", "", new JSONObject().put("url", "http://127.0.0.1:9/pic.jpg").put("thumbnail", "http://127.0.0.1:9/pic.jpg"));
        // The document is sent last, so its sentDate is the latest in the room; a history request
        // whose "to" sorts after it can only be for the latest page.
        String newest = bob.send(ChatTesting.ROOM, "document", "", new JSONObject().put("url", "http://127.0.0.1:9/plan.pdf")
                .put("fileName", "plan.pdf").put("size", 2048)).getString("sentDate");

        ChatActivity room = openRoom("ann@acme.test");
        // 29 rows need two pages: the first holds indexes 0 to 19, ending at Message 10, and the
        // older page adds Messages 1 to 9.
        idleUntil("the latest page and then the older one", () -> room.adapter.getItemCount() == 29);
        idleUntil("the room's name", () -> "Bob Ray".contentEquals(room.chatToolbar.getTitle()));

        // newest first (shown at the bottom), by type: incoming document, incoming image, Ann's own text, Bob's text
        assertEquals(13, room.adapter.getItemViewType(0));
        assertEquals(5, room.adapter.getItemViewType(1));
        assertEquals(2, room.adapter.getItemViewType(2));
        assertEquals(3, room.adapter.getItemViewType(3));
        assertEquals("Message 1", shown(room).get(28).getMessage());

        // Rows exist only once the RecyclerView has laid them out, so the views are awaited rather
        // than read straight away.
        RecyclerView list = list(room);
        idleUntil("the rows' texts", () -> {
            View own = ChatTesting.rowAt(list, 2);
            View other = ChatTesting.rowAt(list, 3);
            return own != null && other != null
                    && "Hi from Ann".contentEquals(((TextView) own.findViewById(IdRes.tvMessage)).getText())
                    && "Message 26".contentEquals(((TextView) other.findViewById(IdRes.tvMessage)).getText());
        });
        View own = ChatTesting.rowAt(list, 2);
        // Only the outgoing row is checked for the sign view; the incoming row at index 3 is
        // checked for a non-empty time instead.
        assertEquals(View.VISIBLE, own.findViewById(IdRes.msg_signs_attach).getVisibility());
        assertTrue(((TextView) ChatTesting.rowAt(list, 3).findViewById(IdRes.msg_text_time_attach)).getText().length() > 0);
        DocViewForChat doc = ChatTesting.rowAt(list, 0).findViewById(IdRes.docview);
        assertEquals("plan.pdf", doc.fileName.getText().toString());

        // the latest page was asked for once; then the page before the oldest one shown (Message 10's date)
        List<String> history = chat.requests("history");
        // sentDate strings are compared as text. Exactly one request whose "to" is later than the
        // newest message shows the latest page was fetched once and not again while paging.
        int latest = 0;
        for (String request : history) {
            // Recorded requests carry a prefix before their JSON payload, so parsing starts at the
            // first brace.
            JSONObject payload = new JSONObject(request.substring(request.indexOf('{')));
            if (payload.getString("to").compareTo(newest) > 0) {
                latest++;
            }
        }
        assertEquals(1, latest);
        // Index 19 is the oldest row of the first page; its date must appear as the "to" of the
        // request for the older page.
        String oldestOfFirstPage = shown(room).get(19).getSentDate();
        assertEquals("Message 10", shown(room).get(19).getMessage());
        boolean older = false;
        for (String request : history) {
            older |= request.contains("\"to\":\"" + oldestOfFirstPage + "\"");
        }
        // The full request list is the failure message, so a miss shows what was actually asked
        // for.
        assertTrue(history.toString(), older);
    }

    @Test
    public void aTypedTextIsSentShowsAsOutgoingIsAcknowledgedAndReachesTheOtherSide() throws Exception {
        ChatActivity room = openRoom("ann@acme.test");
        EditText input = room.findViewById(IdRes.etChatMessage);
        input.setText("Hello Bob");
        room.findViewById(IdRes.ivChatSend).performClick();

        // The row appears as soon as the message is sent, before the server answers.
        idleUntil("the outgoing message", () -> room.adapter.getItemCount() == 1);
        assertEquals(2, room.adapter.getItemViewType(0));
        assertEquals("", input.getText().toString());
        // The row is awaited until it gains an id and status 0.
        idleUntil("the server's acknowledgement", () -> shown(room).get(0).getId() != null && shown(room).get(0).getStatus() == 0);

        idleUntil("the message at Bob's", () -> bob.added.size() == 1);
        JSONObject received = bob.added.get(0).getJSONObject("data");
        assertEquals("Hello Bob", received.getString("message"));
        // The sender is user 7, the logged-in account, and the peer receives the same id the room
        // now shows.
        assertEquals(7, received.getJSONObject("from").getInt("id"));
        assertEquals(shown(room).get(0).getId(), received.getString("id"));
    }

    @Test
    public void messagesFromTheOtherSideAppearAreReadAndReadStatusReachesTheSender() throws Exception {
        // The id is kept so the read statuses the peer receives can be searched for it.
        String first = bob.send(ChatTesting.ROOM, "Are you there?").getString("id");

        ChatActivity room = openRoom("ann@acme.test");
        idleUntil("Bob's message", () -> room.adapter.getItemCount() == 1 && room.adapter.getItemViewType(0) == 3);
        idleUntil("the read status at Bob's", () -> bob.statuses.toString().contains(first));
        // storedRoom returns null until the room has been stored, so null is checked before the
        // unread count.
        idleUntil("the room's row, read", () -> storedRoom() != null && storedRoom().getUnreadCount() == 0);

        // while the room is open, a new message shows and counts as read
        String second = bob.send(ChatTesting.ROOM, "Still there?").getString("id");
        idleUntil("the new message", () -> room.adapter.getItemCount() == 2 && "Still there?".equals(shown(room).get(0).getMessage()));
        idleUntil("its read status at Bob's", () -> bob.statuses.toString().contains(second));
        assertEquals(0, storedRoom().getUnreadCount());

        // Ann answers; once Bob reads it her bubble shows it read
        ((EditText) room.findViewById(IdRes.etChatMessage)).setText("Yes");
        room.findViewById(IdRes.ivChatSend).performClick();
        idleUntil("the answer, sent", () -> room.adapter.getItemCount() == 3 && shown(room).get(0).getId() != null);
        // The peer reading the room moves the newest row to status 1, which the sign's drawable
        // must then reflect.
        bob.read(ChatTesting.ROOM);
        idleUntil("the answer, read", () -> shown(room).get(0).getStatus() == 1);
        idleUntil("the read sign", () -> {
            View row = ChatTesting.rowAt(list(room), 0);
            ImageView sign = row == null ? null : row.findViewById(IdRes.msg_signs_attach);
            return sign != null && sign.getDrawable() != null
                    && shadowOf(sign.getDrawable()).getCreatedFromResId() == DrawableIds.message_read;
        });
    }

    @Test
    public void aMentionShowsAsTheMentionedUsersNameInItsOwnPlace() throws Exception {
        // Bob's text names user 5, whom the message does not carry, before Ann, whom it does
        bob.request("message", new JSONObject().put("roomId", ChatTesting.ROOM).put("type", "text")
                .put("message", "@{5} hi @{7}").put("localMessageId", "mentions")
                .put("mentionUsers", new JSONArray().put(new JSONObject().put("id", 7).put("firstName", "Ann").put("lastName", "Lee"))));

        ChatActivity room = openRoom("ann@acme.test");
        // A one-element array lets the waiting lambda hand the found view back to the assertions.
        TextView[] text = new TextView[1];
        idleUntil("the mention's name", () -> {
            View row = ChatTesting.rowAt(list(room), 0);
            text[0] = row == null ? null : row.findViewById(IdRes.tvMessage);
            return text[0] != null && text[0].getText().toString().contains("Ann Lee");
        });
        // only Ann's mention becomes her name, a link where her mention was
        assertEquals("@{5} hi Ann Lee", text[0].getText().toString());
        Spanned shown = (Spanned) text[0].getText();
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertTrue(links.length > 0);
        // Each clickable span must cover exactly the resolved name, so the unresolved @{5} carries
        // no link.
        for (ClickableSpan link : links) {
            assertEquals("Ann Lee", shown.subSequence(shown.getSpanStart(link), shown.getSpanEnd(link)).toString());
        }
    }
}
