/*
 * Drives a logged-in user, Ann, through media in one chat room, with Bob as user 8 on his own
 * connection. setUp starts a REST server and a chat server whose attachment limit is 20000 bytes.
 * Device files are written under the app's files directory and added to a media table that each
 * test registers as TestMediaStore. attachFirst then walks the attach menu, the album and the
 * selected list. Each test checks what the chat server stored, what Bob received and what the
 * room's rows show and start. The photo counter and MediaView.UPLOADS carry state between helpers,
 * and setUp clears the uploads so each test starts with none pending.
 */
package com.cybenex.chat.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.StringIds;
import app.api.ApiClientFactory;
import app.api.ApiManager;
import app.api.ApiService;
import app.chat.ChatTesting;
import app.chat.ChatTesting.Peer;
import app.chat.messages.RoomLauncher;

import chat.audio.AudioPlayerDialog;

import com.cybenex.app.AppTesting;
import com.cybenex.chat.views.AudioPlayerForChat;
import com.cybenex.chat.views.DocViewForChat;
import com.cybenex.chat.views.ImageViewForChat;
import com.cybenex.chat.views.MediaView;
import com.cybenex.common.activities.VideoPlayerActivity;
import com.cybenex.hemediapicker.TestMedia;
import com.cybenex.hemediapicker.TestMediaStore;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;
import com.cybenex.hemediapicker.album.app.album.SelcetedListActivity;
import com.google.android.exoplayer2.Player;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import lib.core.media.album.base.FileUploader;
import retrofit2.Retrofit;
import standin.ChatStandIn;
import standin.RestStandIn;

/**
 * Media in a chat room, from login, against the REST and chat stand-ins with Bob on a second connection: a photo
 * picked through the room's attach menu is uploaded from its bubble and sent; a failed upload shows the server's
 * message (offline, the app's text), and one answered with an error page shows as failed; a video bubble opens the
 * video player; an audio file named .mp4 goes as audio; an audio bubble plays in place and in the audio player
 * dialog; a document bubble downloads its file to the device's downloads and opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {

    /** The chat server takes files of at most 20000 bytes. */
    public static final String SEED = ChatTesting.SEED.replace("\"data\": {", "\"data\": {\"rooms/attachment\": {\"maxBytes\": 20000}, ");

    public RestStandIn server;
    public ChatStandIn chat;
    public Peer bob;
    public Application app;
    /**
     * Counts files added by insert(). It is never reset inside a test, so each new file gets a
     * later DATE_ADDED than the one before.
     */
    public int photos;

    @Before
    public void setUp() throws Exception {
        // The REST server comes first because the chat server and the Peer are both built from it.
        server = AppTesting.startServer(SEED);
        chat = ChatTesting.startChat(server);
        bob = new Peer(server, chat, 8);
        app = RuntimeEnvironment.getApplication();
        // UPLOADS is static, so without this clear a pending upload from an earlier test in the
        // same JVM could still be held here.
        MediaView.UPLOADS.clear();
    }

    @After
    public void tearDown() {
        // Shuts down in reverse order of setUp: Bob's connection, then the chat state, then the
        // chat server, then the REST server it depends on.
        bob.close();
        ChatTesting.resetChat();
        chat.stop();
        server.stop();
    }

    /**
     * Logs in, then lets RoomLauncher pick the screen. The test fails if the intent is not for
     * ChatActivity, and the activity is started from that same intent so its extras reach the
     * room.
     */
    public ChatActivity openRoom() throws Exception {
        AppTesting.logIn(server, "ann@acme.test");
        RoomLauncher.open(app, ChatTesting.ROOM);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        return AppTesting.start(ChatActivity.class, intent);
    }

    /** A picture of the size (0: as drawn) on the device, in MediaStore's Camera folder. */
    public File photo(String name, long size) throws Exception {
        // Both photo() and mp4() write into this Camera folder, which matches the bucket name
        // insert() stores.
        File file = new File(app.getFilesDir(), "device/Camera/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A fixed 40 by 30 PNG keeps the file small, well under the 20000-byte limit when size
            // is 0.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (size > 0) {
            // setLength pads the PNG with zero bytes up to the size. For example, large.png at
            // 30000 bytes goes past the 20000 limit. A size below the PNG's own length would cut
            // the file short instead.
            try (RandomAccessFile grow = new RandomAccessFile(file, "rw")) {
                grow.setLength(size);
            }
        }
        // Registered as image/png in the images table so the album's Photos list finds it.
        return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, "image/png");
    }

    /** A short MP4 on the device, in MediaStore's table (videos or audio) under the type. */
    public File mp4(android.net.Uri table, String name, String type) throws Exception {
        // TestMedia.mp4(3000) gives the file's content, and the table and type decide whether the
        // album lists it under videos or audio.
        return insert(table, TestMedia.write(new File(app.getFilesDir(), "device/Camera/" + name), TestMedia.mp4(3000)), type);
    }

    public File insert(android.net.Uri table, File file, String type) {
        ContentValues row = new ContentValues();
        // DATA holds the absolute path, which is how a row points back to the file written on
        // disk.
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.MIME_TYPE, type);
        row.put("bucket_display_name", "Camera");
        // the newest picture comes first in the album
        row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000 + 60 * ++photos);
        // Tests register TestMediaStore under MediaStore.AUTHORITY before calling photo() or
        // mp4(), so this insert reaches it. A null result fails here rather than as an empty album
        // later.
        assertNotNull(app.getContentResolver().insert(table, row));
        return file;
    }

    /** Attach, Photos, the album's first picture, done in the selected list. */
    public void attachFirstPhoto(ChatActivity room, int albumCount) throws Exception {
        attachFirst(room, 0, albumCount);
    }

    /** Attach, the menu's item (0 Photos, 1 Videos, 2 Audio), the album's first file, done (and in the selected list). */
    public void attachFirst(ChatActivity room, int item, int albumCount) throws Exception {
        room.findViewById(IdRes.ivChatAttach).performClick();
        // The attach icon opens an AlertDialog list, fetched as the latest dialog so its items can
        // be clicked by index.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, item, 0);
        // Robolectric only records the started intent, so the album is built from it by hand and
        // set up to its resumed state.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, AppTesting.nextStarted(room)).setup().get();
        // albumCount must equal the files in the chosen table. In the failed-upload test,
        // small.png and large.png give 2, and a wrong count times out.
        AppTesting.idleUntil("the album to list the photos", () -> album.rvAlbum.getAdapter() != null
                && album.rvAlbum.getAdapter().getItemCount() == albumCount);
        // A RecyclerView creates view holders only after measure and layout. Without the exact 330
        // by 900 size, position 0 would have no holder to click.
        album.rvAlbum.measure(View.MeasureSpec.makeMeasureSpec(330, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        album.rvAlbum.layout(0, 0, 330, 900);
        // Position 0 is the newest file because of the DATE_ADDED offsets in insert().
        album.rvAlbum.findViewHolderForAdapterPosition(0).itemView.performClick();
        album.tvDone.performClick();
        // Photos and Videos (0 and 1) pass through the selected list, which needs its own Done;
        // Audio (2) goes straight back to the room.
        if (item < 2) {
            SelcetedListActivity list = Robolectric.buildActivity(SelcetedListActivity.class, AppTesting.nextStarted(album)).setup().get();
            list.findViewById(IdRes.btnDone).performClick();
        }
    }

    public static ImageViewForChat newestImage(ChatActivity room) {
        // Row 0 is the newest message. The result is null until the list has laid out that row or
        // when it is not an image-style bubble.
        View row = ChatTesting.rowAt(room.findViewById(IdRes.rvChatMessages), 0);
        return row == null ? null : row.findViewById(IdRes.imageview_for_chat);
    }

    public JSONObject bobsLast() {
        // Null when Bob has received nothing, which lets wait conditions poll on it.
        return bob.added.isEmpty() ? null : bob.added.get(bob.added.size() - 1);
    }

    public static JSONObject sent(JSONObject added) throws Exception {
        // Unwraps the message when the event nests it under data, and otherwise takes the event
        // itself as the message.
        return added.has("data") ? added.getJSONObject("data") : added;
    }

    @Test
    public void aPickedPhotoIsUploadedFromItsBubbleWithProgressThenSent() throws Exception {
        // The permissions and the media provider must be in place before photo() inserts its row
        // and before the album queries it.
        shadowOf(app).grantPermissions(FileUploader.PERMISSIONS);
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        File picture = photo("team.png", 0);
        ChatActivity room = openRoom();

        // One photo on the device, so the album waits for a count of 1.
        attachFirstPhoto(room, 1);

        // Waits for both Ann's bubble and Bob's copy, since the send follows the upload.
        AppTesting.idleUntil("Bob to get the photo", () -> newestImage(room) != null && bobsLast() != null);
        JSONObject message = sent(bobsLast());
        assertEquals("image", message.getString("type"));
        String url = message.getJSONObject("attachment").getString("url");
        // The server's copy under the sent URL must match the device file byte for byte.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), chat.files.get(url));
        // Exactly one upload, of type image, named after the device file.
        assertEquals("[image team.png]", chat.files.uploads.toString());

        // Ann's bubble: sent with the server's address, its progress gone (the room's history may bring the
        // server's copy of the message in its place)
        AppTesting.idleUntil("the sent photo in the room", () -> room.adapter.getItemCount() == 1
                && room.adapter.getCurrentList().get(0).getStatus() == 0 && newestImage(room) != null
                && url.equals(room.adapter.getCurrentList().get(0).getAttachment().getUrl())
                && newestImage(room).progressContainer.getVisibility() == View.GONE);
        // The first row's view type is checked against 4, the type this image row is expected to
        // have.
        assertEquals(4, room.adapter.getItemViewType(0));
    }

    @Test
    public void aFailedUploadShowsTheAppsTextOfflineAndTheServersMessageOtherwise() throws Exception {
        shadowOf(app).grantPermissions(FileUploader.PERMISSIONS);
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        photo("small.png", 0);
        ChatActivity room = openRoom();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline attempt.
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        // offline: the app's own text, the bubble shows it failed; back online, a tap on it sends it
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // The attach happens with no active network, so the upload fails before reaching the
        // server.
        attachFirstPhoto(room, 1);
        AppTesting.idleUntil("the app's text", () -> newestImage(room) != null
                && app.getString(StringIds.HE_CONNECTION_ERROR_MESSAGE).equals(AppTesting.dialogMessage()));
        // The error dialog is dismissed so the bubble's retry state can be checked and a later
        // dialogMessage reads the next dialog.
        ShadowDialog.getLatestDialog().dismiss();
        AppTesting.idleUntil("the failed bubble", () -> newestImage(room) != null
                && app.getString(StringIds.chat_upload_retry).contentEquals(newestImage(room).tvProgress.getText()));
        // The offline attempt left nothing on the chat server.
        assertTrue(chat.files.uploads.isEmpty());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // A tap on the failed bubble's progress area starts the upload again, now online.
        newestImage(room).progressContainer.performClick();
        AppTesting.idleUntil("Bob to get the photo sent again", () -> bobsLast() != null);
        assertEquals("[image small.png]", chat.files.uploads.toString());

        // a file the server refuses: its message
        photo("large.png", 30000);
        // small.png and large.png are both in the album now, so the count is 2. large.png is first
        // because it was added last.
        attachFirstPhoto(room, 2);
        // (the pending bubble uploads once the list lays it out, as a screen draws it)
        AppTesting.idleUntil("the server's message", () -> newestImage(room) != null
                && "large.png is larger than the 20000 bytes a chat file may have.".equals(AppTesting.dialogMessage()));
        // Bob still has only the retried small.png; the refused file was never sent.
        assertEquals(1, bob.added.size());
    }

    @Test
    public void anUploadAnsweredWithAServerErrorPageShowsAsFailed() throws Exception {
        shadowOf(app).grantPermissions(FileUploader.PERMISSIONS);
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        photo("team.png", 0);
        ChatActivity room = openRoom();
        // the chat server's uploads answer 500 with a web page, not the server's JSON
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path answers the same HTML page with status 500, so any upload request lands here.
        failing.createContext("/", exchange -> {
            byte[] page = "<html><body>Internal Server Error</body></html>".getBytes(StandardCharsets.UTF_8);
            // The request body is read in full before replying so the client finishes sending the
            // multipart upload.
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(500, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        failing.start();
        // Replaces the singleton's upload API with one on the same chat client builder but pointed
        // at the local server, so only uploads hit the error page.
        ApiManager.getInstance().uploadApi = new Retrofit.Builder().client(ApiClientFactory.chatClientBuilder.build())
                .baseUrl("http://" + failing.getAddress().getHostString() + ":" + failing.getAddress().getPort() + "/").build().create(ApiService.class);
        try {
            attachFirstPhoto(room, 1);
            AppTesting.idleUntil("the failed bubble", () -> newestImage(room) != null
                    && app.getString(StringIds.chat_upload_retry).contentEquals(newestImage(room).tvProgress.getText()));
            // The message at the top of the list is marked as a failed upload, not sent.
            assertTrue(MediaView.isFailedUpload(room.adapter.getCurrentList().get(0)));
            // An upload that failed never produces a message at Bob's.
            assertNull(bobsLast());
        } finally {
            // The server is stopped in finally so its thread and port are released even when an
            // assertion fails.
            failing.stop(0);
        }
    }

    @Test
    public void aVideoBubblePlaysItsVideoOwnFromTheDeviceBeforeItIsUploadedNotWhileSelecting() throws Exception {
        // Bob's video is stored and sent before Ann opens the room, so it arrives with the room's
        // history.
        String url = chat.files.put("clip.mp4", TestMedia.mp4(3000));
        bob.send(ChatTesting.ROOM, "video", "", new JSONObject().put("url", url).put("fileName", "clip.mp4"));
        shadowOf(app).grantPermissions(FileUploader.PERMISSIONS);
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        // Ann's own video goes in the videos table as video/mp4 so the album's Videos item lists
        // it.
        File own = mp4(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "mine.mp4", "video/mp4");
        ChatActivity room = openRoom();
        RecyclerView list = room.findViewById(IdRes.rvChatMessages);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        // Ann's own, not uploaded yet (offline, its upload failed): from the device
        AppTesting.idleUntil("Bob's video", () -> room.adapter.getItemCount() == 1);
        // Offline, the attach leaves her video as a failed upload whose file is still only on the
        // device.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Item 1 is Videos, and one video is on the device.
        attachFirst(room, 1, 1);
        AppTesting.idleUntil("her video's bubble", () -> newestImage(room) != null
                && MediaView.isFailedUpload(room.adapter.getCurrentList().get(0)));
        // Row 0 is her newer video. A tap on its name area starts the player with the local file
        // path.
        ChatTesting.rowAt(list, 0).findViewById(IdRes.mNameLayout).performClick();
        assertEquals(own.getPath(), AppTesting.nextStarted(room).getStringExtra(VideoPlayerActivity.extraUrlKey));

        // Bob's plays from the server
        ChatTesting.rowAt(list, 1).findViewById(IdRes.mNameLayout).performClick();
        // Row 1 is Bob's older video, played from the URL the chat server gave.
        Intent played = AppTesting.nextStarted(room);
        assertEquals(VideoPlayerActivity.class.getName(), played.getComponent().getClassName());
        assertEquals(url, played.getStringExtra(VideoPlayerActivity.extraUrlKey));

        // sent once online, then a long press selects it: it plays nothing
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Back online, the tap on her failed bubble retries the upload, and status 0 below marks
        // it sent.
        newestImage(room).progressContainer.performClick();
        AppTesting.idleUntil("Bob to get her video", () -> bobsLast() != null && newestImage(room) != null
                && room.adapter.getCurrentList().get(0).getStatus() == 0);
        // A long press starts the selection mode. After that, a tap on the row changes the
        // selection instead of starting the player.
        ChatRoomFeaturesTest.longPress(list, 0);
        ChatRoomFeaturesTest.runUntil("the selection", () -> room.selectionMode != null);
        ChatTesting.rowAt(list, 0).findViewById(IdRes.mNameLayout).performClick();
        // No activity was started by the tap while selecting.
        assertNull(shadowOf(room).getNextStartedActivity());
    }

    @Test
    public void anAudioFileNamedMp4IsSentAndUploadedAsAudio() throws Exception {
        shadowOf(app).grantPermissions(FileUploader.PERMISSIONS);
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        // An .mp4 name but an audio/mp4 type in the audio table, so only the type and table mark
        // it as audio.
        mp4(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "memo.mp4", "audio/mp4");
        ChatActivity room = openRoom();

        // Item 2 is Audio, which skips the selected list in attachFirst.
        attachFirst(room, 2, 1);
        AppTesting.idleUntil("Bob to get the memo", () -> ChatTesting.rowAt(room.findViewById(IdRes.rvChatMessages), 0) != null
                && bobsLast() != null);
        JSONObject message = sent(bobsLast());
        // The message type comes from the audio pick, not from the .mp4 name, and the mime type
        // stays audio/mp4.
        assertEquals("audio", message.getString("type"));
        assertEquals("audio/mp4", message.getJSONObject("attachment").getString("mimeType"));
        assertEquals("[audio memo.mp4]", chat.files.uploads.toString());
        // The row's view type is checked against 6, the value expected for Ann's sent audio row.
        assertEquals(6, room.adapter.getItemViewType(0));
    }

    @Test
    public void anAudioBubblePlaysInPlaceAndInThePlayerDialog() throws Exception {
        // Bob's recording is made from TestMedia.mp4(3000), the length that the seek bar's 3000
        // and the dialog's 00:03 match below.
        String url = chat.files.put("voice.mp4", TestMedia.mp4(3000));
        bob.send(ChatTesting.ROOM, "audio", "", new JSONObject().put("url", url).put("fileName", "voice.mp4"));
        ChatActivity room = openRoom();
        RecyclerView list = room.findViewById(IdRes.rvChatMessages);
        // The row must be laid out as well as counted before its views can be found.
        AppTesting.idleUntil("the audio bubble", () -> room.adapter.getItemCount() == 1 && ChatTesting.rowAt(list, 0) != null);
        assertEquals(7, room.adapter.getItemViewType(0));
        AudioPlayerForChat audio = ChatTesting.rowAt(list, 0).findViewById(IdRes.audioChat);
        // The bubble's title shows the attachment's fileName.
        assertEquals("voice.mp4", audio.title.getText().toString());

        // in place: play loads the recording, the seek bar spans it; a second tap pauses
        audio.playButton.performClick();
        // Playback starts asynchronously, so the test waits for the player to be created, ready
        // and flagged as playing.
        AppTesting.idleUntil("the recording to play", () -> audio.player != null
                && audio.player.getPlaybackState() == Player.STATE_READY && audio.isPlaying);
        // The in-place seek bar's max equals the 3000 given to TestMedia.mp4.
        assertEquals(3000, audio.seekBar.getMax());
        audio.playButton.performClick();
        // The second tap only clears play-when-ready; the player is kept.
        assertFalse(audio.player.getPlayWhenReady());

        // the name opens the player dialog: it plays, seeks, pauses and closes
        audio.title.performClick();
        // A tap on the title shows an AudioPlayerDialog, the latest dialog shown.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof AudioPlayerDialog);
        AudioPlayerDialog player = (AudioPlayerDialog) shown;
        // The dialog's end time of 00:03 shows it has read the recording's length.
        AppTesting.idleUntil("the dialog's player to be ready", () -> player.exoPlayer != null
                && player.exoPlayer.getPlaybackState() == Player.STATE_READY && "00:03".contentEquals(player.endTimeView.getText()));
        assertTrue(player.exoPlayer.getPlayWhenReady());
        // The dialog's seek bar has 300 steps over the same recording.
        assertEquals(300, player.seekBar.getMax());
        SeekBar seekBar = player.seekBar;
        // 150 of 300 steps is halfway, so of the 3000 recording the position should reach at least
        // 1500. The seek is applied when tracking stops, hence the direct onStopTrackingTouch call
        // after setProgress.
        seekBar.setProgress(150);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertTrue(player.exoPlayer.getCurrentPosition() >= 1500);
        player.ivPlay.performClick();
        assertFalse(player.exoPlayer.getPlayWhenReady());
        // The close button dismisses the dialog.
        player.closeButton.performClick();
        assertFalse(player.isShowing());
    }

    @Test
    public void aDocumentBubbleDownloadsItsFileToTheDownloadsAndOpensIt() throws Exception {
        // A few bytes with a PDF header are enough, since only their copy and the file name are
        // checked.
        byte[] pdf = "%PDF-1.4 a plan of the week".getBytes("UTF-8");
        String url = chat.files.put("plan.pdf", pdf);
        bob.send(ChatTesting.ROOM, "document", "", new JSONObject().put("url", url).put("fileName", "plan.pdf").put("size", pdf.length));
        // The file is expected in the public Downloads directory under the attachment's fileName.
        File downloaded = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS), "plan.pdf");
        // Deleted first so a file left by an earlier run cannot satisfy the byte comparison.
        downloaded.delete();
        ChatActivity room = openRoom();
        RecyclerView list = room.findViewById(IdRes.rvChatMessages);
        AppTesting.idleUntil("the document bubble", () -> room.adapter.getItemCount() == 1 && ChatTesting.rowAt(list, 0) != null);
        DocViewForChat doc = ChatTesting.rowAt(list, 0).findViewById(IdRes.docview);

        // A tap on the row downloads the file and then starts a viewer for it.
        doc.row.performClick();
        Intent opened = AppTesting.nextStarted(room);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("application/pdf", opened.getType());
        assertTrue(opened.getData().toString(), opened.getData().toString().endsWith("plan.pdf"));
        // The downloaded file holds exactly the bytes the chat server stored.
        assertArrayEquals(pdf, Files.readAllBytes(downloaded.toPath()));
        // After the download both progress views are gone again.
        assertEquals(View.GONE, doc.progressContainer.getVisibility());
        assertEquals(View.GONE, ((View) doc.tvProgress.getParent()).getVisibility());
        assertEquals("plan.pdf", ((TextView) doc.fileName).getText().toString());
    }
}
