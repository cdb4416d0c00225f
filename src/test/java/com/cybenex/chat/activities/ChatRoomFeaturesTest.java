/*
 * Tests one chat room's features, with Ann logged in and Bob as user 8 on a second connection.
 * setUp starts the REST server from a seed with an extra group room, and the chat server on top of
 * it. Helpers type into the message input one character at a time, read the mention suggestions,
 * and send touch gestures to rows by their adapter position. Some waits use runUntil, which moves
 * the main looper's clock forward for animations and delayed work. When a test serves files from a
 * loopback HTTP server, the server is kept in the files field so tearDown stops it.
 */
package com.cybenex.chat.activities;

import static com.cybenex.app.AppTesting.dialogMessage;
import static com.cybenex.app.AppTesting.idleUntil;
import static com.cybenex.app.AppTesting.logIn;
import static com.cybenex.app.AppTesting.startServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.DrawableIds;
import app.IdRes;
import app.chat.ChatTesting;
import app.chat.ChatTesting.Peer;
import app.chat.messages.RoomLauncher;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.cybenex.app.AppTesting;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.content.activities.SingleFullImageActivity;
import com.cybenex.socialfeed.models.Person;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import standin.ChatStandIn;
import standin.RestStandIn;

/**
 * A chat room's features, from login, the room opened the way the chat list opens it: mentions,
 * image and GIF bubbles, and the selection's copy, delete and info; Bob is on a second chat connection.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomFeaturesTest {

    /** ChatTesting's seed with a group room of Ann, Bob and Cid as well. */
    public static final String SEED = ChatTesting.SEED.replace("\"members\": [7, 8]}]",
            "\"members\": [7, 8]}, {\"roomId\": \"team\", \"roomType\": \"group\", \"roomName\": \"Team\", \"members\": [7, 8, 9]}]");

    public RestStandIn server;
    public ChatStandIn chat;
    public Peer bob;
    /**
     * Set only by serveFiles(); it stays null in tests that serve nothing, which tearDown checks
     * before stopping it.
     */
    public HttpServer files;

    @Before
    public void setUp() throws Exception {
        // The REST server must exist before the chat server and the Peer, which are both built
        // from it.
        server = startServer(SEED);
        chat = ChatTesting.startChat(server);
        bob = new Peer(server, chat, 8);
    }

    @After
    public void tearDown() {
        bob.close();
        ChatTesting.resetChat();
        chat.stop();
        server.stop();
        if (files != null) {
            files.stop(0);
        }
    }

    /**
     * Logs in as the given email and opens the room the same way the chat list does. The test
     * fails unless the launcher's intent targets ChatActivity.
     */
    public ChatActivity openRoom(String email, String roomId) throws Exception {
        logIn(server, email);
        Application app = RuntimeEnvironment.getApplication();
        RoomLauncher.open(app, roomId);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        return AppTesting.start(ChatActivity.class, intent);
    }

    /**
     * Newest first, as the room lists its messages.
     */
    public static List<MessageHistory> shown(ChatActivity room) {
        return room.adapter.getCurrentList();
    }

    public static RecyclerView list(ChatActivity room) {
        return room.findViewById(IdRes.rvChatMessages);
    }

    /** Types the text at the cursor, a character at a time, as a keyboard does. */
    public static void type(EditText input, String text) {
        // Each character is its own insert so text watchers run once per key, as they do with a
        // keyboard, and the mention search sees "@", then "@a".
        for (char each : text.toCharArray()) {
            // A negative selection start means there is no cursor, so the character goes at the
            // end.
            int at = input.getSelectionStart() < 0 ? input.length() : input.getSelectionStart();
            input.getText().insert(at, String.valueOf(each));
        }
    }

    public static List<String> suggested(ChatActivity room) {
        List<String> names = new ArrayList<>();
        // A hidden list counts as no suggestions, so a stale suggestions field left behind a
        // hidden list is not read.
        if (room.chatEditor.suggestionsList.getVisibility() == View.VISIBLE) {
            for (Person person : room.chatEditor.suggestions) {
                names.add(person.getFullName());
            }
        }
        return names;
    }

    /** Runs the main looper with its clock going on (animations, delayed tasks) until the condition holds. */
    public static void runUntil(String what, BooleanSupplier condition) throws InterruptedException {
        // The 20 seconds are wall-clock time, since background loads run in real time.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Each round moves the looper's clock 50 ms, so animations and postDelayed tasks
            // advance.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The short real sleep gives threads off the main looper time to post their results.
            Thread.sleep(10);
        }
    }

    /** A finger on the row at the position, lifted after the time given. */
    public static void press(RecyclerView list, int position, long millis) {
        // apart from the last gesture (not a double tap)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
        View row = ChatTesting.rowAt(list, position);
        assertNotNull("row " + position, row);
        // Coordinates are the row's center in the list's own space, since rows are the list's
        // children.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // Both events share one down time so the list reads them as one gesture.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // The up event is sent after the clock has moved by millis, which decides between a tap
        // and a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void longPress(RecyclerView list, int position) {
        // Held past the long-press timeout plus the tap timeout, with 100 ms to spare, so the long
        // press fires before the finger lifts.
        press(list, position, ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 100);
    }

    public static void tap(RecyclerView list, int position) {
        // 10 ms is well under the tap timeout, so the gesture is a plain tap.
        press(list, position, 10);
    }

    @Test
    public void inAGroupMentionsSuggestTheMembersAndAllByPrefixAndAreSentAsIdsShownAsNamesThatOpenTheProfile() throws Exception {
        // The team room is the group that the SEED adds, with members 7, 8 and 9.
        ChatActivity room = openRoom("ann@acme.test", "team");
        // Mentions depend on the group's participants and room type being loaded, so the test
        // waits for both.
        idleUntil("the group's members", () -> room.groupDetails != null && room.groupDetails.getParticipants() != null
                && "group".equals(room.viewModel.getMessage().getRoomType()));
        EditText input = room.findViewById(IdRes.etChatMessage);

        // "@a": All (Ann herself is not suggested); "@b": Bob; "@" alone suggests nothing yet
        type(input, "Hi @");
        // The check runs right after typing, with no wait.
        assertTrue(suggested(room).isEmpty());
        type(input, "a");
        idleUntil("All", () -> suggested(room).size() == 1 && "All".equals(suggested(room).get(0)));
        // The "a" is removed so the next prefix is "@b".
        input.getText().delete(input.length() - 1, input.length());
        type(input, "b");
        idleUntil("Bob", () -> suggested(room).size() == 1 && "Bob Ray".equals(suggested(room).get(0)));

        // choosing him puts his name in the input, and the suggestions go
        room.chatEditor.suggestionsList.performItemClick(null, 0, 0);
        // The chosen name replaces "@b", followed by a space.
        assertEquals("Hi Bob Ray ", input.getText().toString());
        assertEquals(View.GONE, room.chatEditor.suggestionsList.getVisibility());
        type(input, "see you");
        room.findViewById(IdRes.ivChatSend).performClick();

        // the text sent carries the mention as @{id}, with the mentioned user
        idleUntil("the message at Bob's", () -> bob.added.size() == 1);
        JSONObject received = bob.added.get(0).getJSONObject("data");
        // The mention goes out as @{8}, Bob's user id, not as his name.
        assertEquals("Hi @{8} see you", received.getString("message"));
        // The mentioned user is also listed separately, with id 8.
        assertEquals(8, received.getJSONArray("mentionUsers").getJSONObject(0).getInt("id"));
        assertEquals("", input.getText().toString());

        // and shows as his name, which opens his profile
        TextView[] text = new TextView[1];
        // The one-element array lets the lambda hand out the TextView it found, since a captured
        // local must be effectively final.
        idleUntil("the name in the bubble", () -> {
            View row = ChatTesting.rowAt(list(room), 0);
            text[0] = row == null ? null : row.findViewById(IdRes.tvMessage);
            return text[0] != null && "Hi Bob Ray see you".equals(text[0].getText().toString());
        });
        // (the link's spans, Markwon's and the chat's, both go to the chat's link handling)
        ClickableSpan[] links = ((Spanned) text[0].getText()).getSpans(0, text[0].length(), ClickableSpan.class);
        assertTrue(links.length > 0);
        assertEquals("Bob Ray", text[0].getText().subSequence(((Spanned) text[0].getText()).getSpanStart(links[0]),
                ((Spanned) text[0].getText()).getSpanEnd(links[0])).toString());
        // Clicking the first link span, which covers "Bob Ray", starts the profile screen.
        links[0].onClick(text[0]);
        Intent profile = shadowOf(room).getNextStartedActivity();
        // The profile screen is matched by class name, as the helper below gives it.
        assertEquals(DashboardActivity(), profile.getComponent().getClassName());
        assertEquals(8, profile.getIntExtra("extra_user_id", 0));

        // copied, it reads as the bubble shows it
        longPress(list(room), 0);
        // The selection mode appears after the long press's delayed work runs, so runUntil moves
        // the clock.
        runUntil("the selection", () -> room.selectionMode != null);
        room.selectionMode.getMenu().performIdentifierAction(IdRes.action_copy, 0);
        ClipboardManager clipboard = (ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy holds the displayed name rather than @{8}.
        assertEquals("Hi Bob Ray see you", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    public static String DashboardActivity() {
        return "com.cybenex.dashboard.activities.DashboardActivity";
    }

    @Test
    public void oneToOneMentionsSuggestOnlyTheOtherUserAndNobodyForAnotherPrefix() throws Exception {
        ChatActivity room = openRoom("ann@acme.test", ChatTesting.ROOM);
        // The one-to-one room's row must be loaded with Bob as the other user before mentions are
        // tried.
        idleUntil("the room's row", () -> room.viewModel.getMessage() != null && "Bob".equals(room.viewModel.getMessage().getFirstName()));
        EditText input = room.findViewById(IdRes.etChatMessage);

        // "@c" matches neither Bob nor anyone else in this room.
        type(input, "@c");
        shadowOf(Looper.getMainLooper()).idle();
        // An empty list cannot be waited for, so the looper is run, real time is allowed to pass
        // for background filtering, and the looper is run again before checking.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(suggested(room).isEmpty());

        // Clearing the input drops the "@c" before trying "@B".
        input.setText("");
        type(input, "@B");
        idleUntil("Bob", () -> suggested(room).size() == 1 && "Bob Ray".equals(suggested(room).get(0)));
        room.chatEditor.suggestionsList.performItemClick(null, 0, 0);
        room.findViewById(IdRes.ivChatSend).performClick();
        idleUntil("the message at Bob's", () -> bob.added.size() == 1);
        // A mention alone becomes just @{8}.
        assertEquals("@{8}", bob.added.get(0).getJSONObject("data").getString("message"));
    }

    /** Serves a two-frame GIF and a PNG on loopback; other paths are not found. */
    public String serveFiles() throws Exception {
        // Port 0 lets the system choose a free port, read back for the returned address.
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        byte[] gif = gif();
        byte[] png = png();
        files.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Any path ending in .gif gets the GIF; only /photo.png gets the PNG, so /missing.png
            // finds nothing.
            byte[] body = path.endsWith(".gif") ? gif : path.equals("/photo.png") ? png : null;
            if (body == null) {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().add("Content-Type", path.endsWith(".gif") ? "image/gif" : "image/png");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        files.start();
        // The address has no trailing slash; callers append paths that start with one.
        return "http://127.0.0.1:" + files.getAddress().getPort();
    }

    /** A 1x1 GIF of two frames, 100 ms each (black, then white). */
    public static byte[] gif() {
        int[] bytes = {
                'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, 0x80, 0, 0, 0, 0, 0, 0xFF, 0xFF, 0xFF,
                0x21, 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0,
                0x21, 0xF9, 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x4C, 1, 0,
                0x3B};
        // The bytes are held as ints so values above 127 can be written as they are; the cast
        // keeps the low eight bits.
        byte[] gif = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            gif[i] = (byte) bytes[i];
        }
        return gif;
    }

    public static byte[] png() throws Exception {
        BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        // One pixel is set to red so the image is not all one color.
        image.setRGB(1, 1, 0xFF0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * The room's window is shown, as the system shows an app's window (Robolectric leaves it hidden): animated
     * drawables run only in a visible window.
     */
    public static void onScreen(ChatActivity room) {
        // ViewRootImpl's handleAppVisibility is not public, so it is called through reflection
        // with a boolean true.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(room.getWindow().getDecorView().getViewRootImpl(),
                "handleAppVisibility", org.robolectric.util.ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // A short idle lets the visibility change reach the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    public static GifDrawable gifAt(RecyclerView list, int position) {
        View row = ChatTesting.rowAt(list, position);
        ImageView image = row == null ? null : row.findViewById(IdRes.msg_image_attach);
        // Null until Glide has put a GifDrawable in the row's image, so waits can poll on it.
        return image != null && image.getDrawable() instanceof GifDrawable ? (GifDrawable) image.getDrawable() : null;
    }

    public static ImageView replayAt(RecyclerView list, int position) {
        // This icon serves as the GIF's replay button.
        return ChatTesting.rowAt(list, position).findViewById(IdRes.msg_video_play_icon);
    }

    public static JSONObject attachment(String url) throws Exception {
        // The thumbnail points to the same file as the url.
        return new JSONObject().put("url", url).put("thumbnail", url);
    }

    @Test
    public void aGifPlaysOnceThenShowsItsReplayButtonAnImageOpensFullScreenAndAMissingOneShowsThePlaceholder() throws Exception {
        // The server must be running before the messages refer to its address.
        String address = serveFiles();
        // Sent oldest to newest, so the room lists the GIF at 0, the photo at 1 and the missing
        // picture at 2.
        bob.send(ChatTesting.ROOM, "image", "", attachment(address + "/missing.png"));
        bob.send(ChatTesting.ROOM, "image", "", attachment(address + "/photo.png"));
        bob.send(ChatTesting.ROOM, "image", "", attachment(address + "/wave.gif"));
        ChatActivity room = openRoom("ann@acme.test", ChatTesting.ROOM);
        idleUntil("the three pictures", () -> room.adapter.getItemCount() == 3);
        // Without a visible window the GIF would not animate and the wait below could not end.
        onScreen(room);
        RecyclerView list = list(room);

        // the GIF (newest) loads through Glide, plays once, then its replay button shows
        runUntil("the GIF to play once and show its replay button", () -> {
            // Finished means not running, stopped on its last frame, with the replay button
            // showing.
            GifDrawable gif = gifAt(list, 0);
            return gif != null && !gif.isRunning() && gif.getFrameIndex() == gif.getFrameCount() - 1
                    && replayAt(list, 0).getVisibility() == View.VISIBLE;
        });
        // The button's drawable is checked by the resource it was created from.
        assertEquals(DrawableIds.ic_gif_play_pause, shadowOf(replayAt(list, 0).getDrawable()).getCreatedFromResId());

        // tapping it plays the GIF again, and the button shows once more at its end
        replayAt(list, 0).performClick();
        // The button hides as soon as the replay starts.
        assertEquals(View.GONE, replayAt(list, 0).getVisibility());
        assertTrue(gifAt(list, 0).isRunning());
        // At the end of the replay the button shows again.
        runUntil("the replay's end", () -> !gifAt(list, 0).isRunning() && replayAt(list, 0).getVisibility() == View.VISIBLE);

        // a tap on the image opens it full screen
        ChatTesting.rowAt(list, 1).findViewById(IdRes.mNameLayout).performClick();
        // A tap on the photo's name area starts the full-screen viewer with the photo's URL.
        Intent full = shadowOf(room).getNextStartedActivity();
        assertEquals(SingleFullImageActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(address + "/photo.png", full.getStringExtra(SingleFullImageActivity.EXTRA_IMAGE_URL));

        // a picture the server does not have shows the placeholder
        runUntil("the placeholder", () -> {
            // The /missing.png request gets a 404, and the image falls back to the placeholder
            // resource.
            View row = ChatTesting.rowAt(list, 2);
            ImageView image = row == null ? null : row.findViewById(IdRes.msg_image_attach);
            return image != null && image.getDrawable() != null
                    && shadowOf(image.getDrawable()).getCreatedFromResId() == DrawableIds.ic_content_placeholder;
        });
    }

    @Test
    public void aLongPressSelectsCopyTakesTextOnlyDeleteOwnOnlyInfoShowsWhoReadAndDeletedOnesCannotBeSelected() throws Exception {
        String address = "http://127.0.0.1:9";
        // Bob's text is sent before the room opens, so it comes with the history.
        bob.send(ChatTesting.ROOM, "Lunch at noon?");
        // User 7 on a separate connection sends as Ann, so these messages are hers when she opens
        // the room.
        Peer annElsewhere = new Peer(server, chat, 7);
        annElsewhere.send(ChatTesting.ROOM, "Yes, see you there");
        annElsewhere.send(ChatTesting.ROOM, "image", "", attachment(address + "/map.png"));
        // The extra connection is closed right after sending; Ann's room reads the messages from
        // history.
        annElsewhere.close();
        // Bob marks the room read, which gives Ann's messages a reader for info to show.
        bob.read(ChatTesting.ROOM);

        ChatActivity room = openRoom("ann@acme.test", ChatTesting.ROOM);
        // All three messages must be in the adapter before positions 0 to 2 are used.
        idleUntil("the three messages", () -> room.adapter.getItemCount() == 3);
        RecyclerView list = list(room);
        // newest first: Ann's image, Ann's text, Bob's text

        // a long press on Bob's text starts the selection: the title counts it, delete is dimmed, no info
        longPress(list, 2);
        // Only Bob's message is selected, and it is not Ann's, so delete is disabled.
        runUntil("the selection's actions", () -> room.selectionMode != null && room.selectionMode.getMenu() != null
                && !room.selectionMode.getMenu().findItem(IdRes.action_delete).isEnabled());
        Menu menu = room.selectionMode.getMenu();
        // The title is the number of selected messages.
        assertEquals("1", room.selectionMode.getTitle().toString());
        assertTrue(menu.findItem(IdRes.action_copy).isEnabled());
        // Info is hidden when the one selected message is someone else's.
        assertFalse(menu.findItem(IdRes.action_info).isVisible());

        // a tap adds Ann's text; copy puts both texts on the clipboard, oldest first
        tap(list, 1);
        // The title going to 2 shows the tap added the row rather than opening it.
        runUntil("two selected", () -> "2".equals(room.selectionMode.getTitle().toString()));
        menu.performIdentifierAction(IdRes.action_copy, 0);
        // Copy ends the selection mode.
        runUntil("the selection's end", () -> room.selectionMode == null);
        ClipboardManager clipboard = (ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE);
        // The older Bob message comes first, with one line per message.
        assertEquals("Lunch at noon?\nYes, see you there", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Ann's image and text: both hers, so delete is allowed, but copy (text only) is dimmed
        longPress(list, 1);
        // A new long press on her text starts a fresh selection.
        runUntil("her text selected", () -> room.selectionMode != null);
        // A tap on row 0 adds her image to the selection.
        tap(list, 0);
        runUntil("copy dimmed", () -> "2".equals(room.selectionMode.getTitle().toString())
                && !room.selectionMode.getMenu().findItem(IdRes.action_copy).isEnabled());
        // Delete is enabled because both selected messages are Ann's.
        assertTrue(room.selectionMode.getMenu().findItem(IdRes.action_delete).isEnabled());
        // The dimmed copy icon is checked by its alpha, 130 here.
        assertEquals(130, room.selectionMode.getMenu().findItem(IdRes.action_copy).getIcon().getAlpha());

        // her text alone: info shows who read it
        tap(list, 0);
        // Tapping the image again removes it, leaving her text alone, and info becomes visible.
        runUntil("info", () -> "1".equals(room.selectionMode.getTitle().toString())
                && room.selectionMode.getMenu().findItem(IdRes.action_info).isVisible());
        room.selectionMode.getMenu().performIdentifierAction(IdRes.action_info, 0);
        // The info dialog names Bob, who read the room.
        runUntil("who read it", () -> "Bob Ray".equals(dialogMessage()));

        // delete: through the socket, and the bubble says it was deleted (at Bob's too)
        String id = shown(room).get(1).getId();
        // A long press on her text selects it again for deleting.
        longPress(list, 1);
        runUntil("selected", () -> room.selectionMode != null && room.selectionMode.getMenu().findItem(IdRes.action_delete).isEnabled());
        room.selectionMode.getMenu().performIdentifierAction(IdRes.action_delete, 0);
        String deleted = room.getString(app.StringIds.chat_msg_delete_text);
        // The row keeps its place but is marked deleted, and its text becomes the app's
        // deleted-message string.
        runUntil("the deleted text", () -> shown(room).get(1).isDeleted() && deleted.equals(shown(room).get(1).getMessage()));
        // The deleted message keeps the same id.
        assertEquals(id, shown(room).get(1).getId());
        // The delete went through the chat server's delete requests with this id.
        assertTrue(chat.requests("delete").toString().contains(id));
        // The row's text view shows the deleted-message text.
        runUntil("the bubble", () -> {
            View row = ChatTesting.rowAt(list, 1);
            TextView text = row == null ? null : row.findViewById(IdRes.tvMessage);
            return text != null && deleted.equals(text.getText().toString());
        });

        // a deleted message cannot be selected
        longPress(list, 1);
        // A long press on a deleted message starts no selection and adds nothing to the selected
        // messages.
        assertNull(room.selectionMode);
        assertTrue(room.selectedMessages.isEmpty());
    }
}
