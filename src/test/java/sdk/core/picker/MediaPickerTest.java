/*
 * Tests the MediaPicker flow from the dashboard through AlbumActivity and SelcetedListActivity
 * back to the caller's callback, which adds each handed-back list to results. Before each test the
 * user logs in and TestMediaStore is registered under MediaStore's authority, so the album reads
 * device media from rows that image() and video() insert. album() builds the album from the intent
 * MediaPicker started, waits for the expected count and lays out the grid so tap() finds rows.
 * select() taps positions and moves on to the selected list. The tests cover the pick limit, size
 * limits, refused storage permission, cropping and trimming.
 */
package sdk.core.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.StringIds;

import com.cybenex.app.AppTesting;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.hemediapicker.TestMedia;
import com.cybenex.hemediapicker.TestMediaStore;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.TrimmerActivity;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;
import com.cybenex.hemediapicker.album.app.album.SelcetedListActivity;
import com.cybenex.hemediapicker.cropper.CropImage;
import com.cybenex.hemediapicker.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import lib.core.media.album.base.FileUploader;
import lib.core.media.album.util.MediaInfo;
import standin.RestStandIn;

@RunWith(RobolectricTestRunner.class)
public class MediaPickerTest {

    public RestStandIn server;
    public Activity dashboard;
    public Application app;
    public File folder;
    /**
     * Each list of files the picker hands back is added here, so an empty list means nothing was
     * returned.
     */
    public final ArrayList<ArrayList<AlbumFile>> results = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        server = AppTesting.startServer(AppTesting.SEED);
        dashboard = Robolectric.buildActivity(DashboardActivity.class, AppTesting.logIn(server, "ann@acme.test")).setup().get();
        app = RuntimeEnvironment.getApplication();
        // Registers TestMediaStore under MediaStore's authority, so queries the album makes
        // against MediaStore URIs are answered from the rows this test inserts.
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
        folder = new File(app.getFilesDir(), "device");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A picture on the device, in MediaStore under the folder (bucket). */
    public File image(String bucket, String name, long size) throws Exception {
        File file = new File(folder, bucket + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 40 by 30 PNG, so the file decodes as an image. A size above 0 then extends
            // the file to that many bytes, so it can pass a size limit without a huge bitmap.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (size > 0) {
            try (RandomAccessFile grow = new RandomAccessFile(file, "rw")) {
                grow.setLength(size);
            }
        }
        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, bucket, "image/png");
        return file;
    }

    public File video(String bucket, String name, long durationMs) throws Exception {
        // TestMedia writes an mp4 of the given duration, so duration and trimming checks have real
        // media to read.
        File file = TestMedia.write(new File(folder, bucket + "/" + name), TestMedia.mp4(durationMs));
        insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file, bucket, "video/mp4");
        return file;
    }

    public void insert(Uri table, File file, String bucket, String mime) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        // The album groups files into folders by this bucket name. DATE_ADDED is in seconds, hence
        // the division by 1000.
        row.put("bucket_display_name", bucket);
        row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        // insert returns null when the row is not stored, so a failed setup fails here instead of
        // in the album.
        assertNotNull(app.getContentResolver().insert(table, row));
    }

    /** The album the picker opened, once it lists the device's media. */
    public AlbumActivity album(int count) throws Exception {
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, AppTesting.nextStarted(dashboard)).setup().get();
        // The adapter has to exist and hold exactly count items before the grid is measured at 330
        // by 900 and laid out. Without the layout, findViewHolderForAdapterPosition finds no rows.
        AppTesting.idleUntil("the album to list the media", () -> album.rvAlbum.getAdapter() != null && album.rvAlbum.getAdapter().getItemCount() == count);
        RecyclerView grid = album.rvAlbum;
        grid.measure(View.MeasureSpec.makeMeasureSpec(330, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 330, 900);
        return album;
    }

    public static void tap(AlbumActivity album, int position) {
        // Throws if the position is not laid out, so call it only after album() or on a row inside
        // its 330 by 900 grid.
        album.rvAlbum.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Checks the items and goes on to the selected list. */
    public SelcetedListActivity select(AlbumActivity album, int... positions) throws Exception {
        for (int position : positions) {
            tap(album, position);
        }
        album.tvDone.performClick();
        // Done starts the selected list, which has to be built from that intent by hand.
        Intent list = AppTesting.nextStarted(album);
        return Robolectric.buildActivity(SelcetedListActivity.class, list).setup().get();
    }

    public void grantStorage() {
        // Grants FileUploader.PERMISSIONS up front. The refused-storage test skips this so the
        // album has to ask.
        shadowOf(app).grantPermissions(FileUploader.PERMISSIONS);
    }

    @Test
    public void picksImagesByFolderWithinTheLimitCaptionsThemAndHandsThemBack() throws Exception {
        grantStorage();
        image("Camera", "a.png", 0);
        image("Camera", "b.png", 0);
        image("Screenshots", "c.png", 0);
        // The int before the callback is the pick limit, here 2.
        MediaPicker.open(dashboard, true, true, false, false, 2, results::add);
        AlbumActivity album = album(3);
        // Two buckets give three folder entries, with Camera at index 2.
        assertEquals(3, album.folders.size());
        assertEquals("Camera", album.folders.get(2).getName());

        tap(album, 0);
        tap(album, 1);
        tap(album, 2);
        // The third tap is over the limit of 2, so it shows the toast and leaves two items
        // checked.
        assertEquals("You can pick up to 2 files.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, album.checked.size());

        // Clearing the checked list lets select() start from nothing and pick positions 0 and 2.
        album.checked.clear();
        SelcetedListActivity list = select(album, 0, 2);
        assertEquals(2, list.selectedFiles.size());
        // The picked image reports rotation 1, where the picked video in the trim test reports 2.
        assertEquals(1, list.selectedFiles.get(0).getRotation());
        ((EditText) list.findViewById(IdRes.etCaption)).setText("Look @Ann");
        ((EditText) list.findViewById(IdRes.etDisplayName)).setText("team");
        // Typing in the caption and display-name fields updates the first selected file directly.
        assertEquals("Look @Ann", list.selectedFiles.get(0).getCaption());
        assertEquals("team", list.selectedFiles.get(0).getDisplayName());

        list.findViewById(IdRes.btnDone).performClick();
        AppTesting.idleUntil("the picks to come back", () -> !results.isEmpty());
        assertEquals(2, results.get(0).size());
        assertEquals("Look @Ann", results.get(0).get(0).getCaption());
        // Handing the picks back finishes both the selected list and the album.
        assertTrue(list.isFinishing());
        assertTrue(album.isFinishing());
    }

    @Test
    public void filesOverTheLimitsAreRefusedWithTheAppsMessage() throws Exception {
        grantStorage();
        // 21 × 1024 × 1024 = 22,020,096 bytes, just over the 20 MB image limit.
        image("Camera", "huge.png", 21L * 1024 * 1024);
        MediaPicker.open(dashboard, false, true, false, false, 1, results::add);
        SelcetedListActivity list = select(album(1), 0);
        list.findViewById(IdRes.btnDone).performClick();
        assertEquals("Images over 20 MB cannot be uploaded. Please pick images of up to 20 MB.", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
        // A refused pick keeps the selected list open, so the user can change it.
        assertTrue(!list.isFinishing());

        File big = video("Movies", "long.mp4", 3000);
        try (RandomAccessFile grow = new RandomAccessFile(big, "rw")) {
            // Grows the three-second clip to 501 × 1024 × 1024 = 525,336,576 bytes, just over the
            // 500 MB video limit.
            grow.setLength(501L * 1024 * 1024);
        }
        MediaPicker.open(dashboard, false, true, false, 1, results::add);
        SelcetedListActivity videos = select(album(1), 0);
        videos.findViewById(IdRes.btnDone).performClick();
        assertEquals("Videos over 500 MB cannot be uploaded. Please pick videos of up to 500 MB.", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
        // Removes the 501 MB file rather than leave it in the app's storage.
        big.delete();
    }

    @Test
    public void refusedStorageShowsTheRationaleThenTheSettingsDialog() throws Exception {
        // Storage is not granted here, so the album asks for permissions on start, and the test
        // reads which ones.
        MediaPicker.open(dashboard, false, true, false, false, 1, results::add);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, AppTesting.nextStarted(dashboard)).setup().get();
        String[] asked = shadowOf(album).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);

        // With the rationale flag set, a denial shows the explanation dialog. Its positive button
        // asks again for the same permissions.
        for (String permission : asked) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        album.onRequestPermissionsResult(1, asked, denied);
        assertEquals(app.getString(StringIds.permission_photo_description), AppTesting.dialogMessage());
        album.permissionDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(asked.length, shadowOf(album).getLastRequestedPermission().requestedPermissions.length);

        // With the rationale flag cleared, a second denial shows the settings dialog instead.
        for (String permission : asked) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        album.onRequestPermissionsResult(1, asked, denied);
        assertEquals(app.getString(StringIds.permission_photo_description_settings), AppTesting.dialogMessage());
        album.permissionDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next;
        // Earlier started intents are the permission requests, so they are skipped until the
        // app-details settings intent appears. next ends null if it never does.
        while ((next = shadowOf(album).getNextStartedActivity()) != null && !Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(next.getAction())) {
            // the permission requests before it
        }
        assertNotNull("the app's settings open", next);
        assertTrue(album.isFinishing());
    }

    @Test
    public void cropsAPickedImageBackIntoTheSelectedList() throws Exception {
        grantStorage();
        image("Camera", "a.png", 0);
        MediaPicker.open(dashboard, false, true, false, false, 1, results::add);
        SelcetedListActivity list = select(album(1), 0);

        list.findViewById(IdRes.ivCrop).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // A 20 by 15 rectangle inside the 40 by 30 image, so the crop yields a smaller, non-empty
        // file.
        cropper.cropImageView.setCropRect(new android.graphics.Rect(0, 0, 20, 15));
        cropper.findViewById(IdRes.btnCrop).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent data = shadowOf(cropper).getResultIntent();
        String cropped = ((CropImage.ActivityResult) data.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_RESULT)).getUri().getPath();
        assertTrue(new File(cropped).length() > 0);

        // The crop result goes back to the list under the crop request, and the list swaps the
        // first pick's path for the cropped file.
        shadowOf(list).receiveResult(crop.intent, Activity.RESULT_OK, data);
        AppTesting.idleUntil("the cropped file to replace the pick", () -> cropped.equals(list.selectedFiles.get(0).getPath()));
    }

    @Test
    public void trimsAPickedVideoToAShorterPlayableFile() throws Exception {
        grantStorage();
        File clip = video("Camera", "clip.mp4", 8000);
        MediaPicker.open(dashboard, false, true, false, 1, results::add);
        SelcetedListActivity list = select(album(1), 0);
        // The video is read as 8000 ms long, matching the clip written at 821.
        assertEquals(2, list.selectedFiles.get(0).getRotation());
        assertEquals(8000, list.selectedFiles.get(0).getDuration());

        list.findViewById(IdRes.ivTrim).performClick();
        ShadowActivity.IntentForResult trim = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(clip.getAbsolutePath(), trim.intent.getStringExtra("EXTRA_VIDEO_PATH"));
        TrimmerActivity trimmer = Robolectric.buildActivity(TrimmerActivity.class, trim.intent).setup().get();
        // The trimmer opens with its end at 5000 ms on the 8000 ms clip.
        assertEquals(5000, trimmer.videoTrimmer.endMs);
        trimmer.videoTrimmer.setRange(1000, 8000, true);
        // Asking for 1000 to 8000 gives an end of 6000, since 1000 + 5000 = 6000, so the window
        // stays 5000 ms long.
        assertEquals(6000, trimmer.videoTrimmer.endMs);
        trimmer.findViewById(IdRes.btnTrimSave).performClick();
        AppTesting.idleUntil("the trim to finish", trimmer::isFinishing);
        // The trimmer's result code, which the list receives unchanged at 841.
        assertEquals(34, shadowOf(trimmer).getResultCode());
        Intent data = shadowOf(trimmer).getResultIntent();
        String trimmed = data.getStringExtra("EXTRA_VIDEO_PATH");
        // The saved file lasts 5000 ms, the 1000 to 6000 window.
        assertEquals(5000, MediaInfo.readDuration(trimmed));

        shadowOf(list).receiveResult(trim.intent, 34, data);
        // The list replaces the first pick with the trimmed file and takes its 5000 ms duration.
        AppTesting.idleUntil("the trimmed file to replace the pick", () -> trimmed.equals(list.selectedFiles.get(0).getPath()));
        assertEquals(5000, list.selectedFiles.get(0).getDuration());
    }
}
