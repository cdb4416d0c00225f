/*
 * Shows a four-item dialog (photos, videos, audio, documents) that opens the media picker for the
 * chosen kind, with at most MAX_PICKS files per pick. Each returned file is checked and handed to
 * ChatMediaSender.store as an outgoing message of the matching type. The room is read from the
 * supplier only when the picks come back. Videos also get a thumbnail path, either the picker's
 * own or a frame written as JPEG to the cache directory.
 */
package app.chat.upload;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.StringIds;

import com.cybenex.chat.new_models.Message;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.DocFile;
import com.cybenex.util.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.Supplier;

import sdk.core.picker.MediaPicker;

/**
 * The room's attach menu: photos, videos, audio or documents, picked through the media picker; each pick is sent
 * into the room (ChatMediaSender), where its bubble uploads it.
 */
public class ChatAttachMenu {

    /**
     * Cap on files per pick, passed to every picker call.
     */
    public static final int MAX_PICKS = 10;
    /**
     * Passed only to the document picker, as its size limit.
     */
    public static final double MAX_DOCUMENT_MB = 20;

    public final Activity activity;
    public final Supplier<Message> room;

    /** The room is asked for when the picks come back (its row may have loaded meanwhile). */
    public ChatAttachMenu(Activity activity, Supplier<Message> room) {
        this.activity = activity;
        this.room = room;
    }

    public AlertDialog show() {
        String[] options = {activity.getString(StringIds.chat_attach_photos), activity.getString(StringIds.chat_attach_videos),
                activity.getString(StringIds.chat_attach_audio), activity.getString(StringIds.chat_attach_documents)};
        return new AlertDialog.Builder(activity)
                .setTitle(StringIds.chat_attach)
                .setItems(options, (dialog, which) -> open(which))
                .show();
    }

    public final void open(int which) {
        switch (which) {
            case 0:
                MediaPicker.open(activity, true, true, false, false, MAX_PICKS, picks -> {
                    for (AlbumFile file : picks) {
                        send("image", file.getPath(), null, file.getCaption(), null);
                    }
                });
                break;
            case 1:
                MediaPicker.open(activity, true, true, false, MAX_PICKS, picks -> {
                    for (AlbumFile file : picks) {
                        send("video", file.getPath(), videoThumbnail(file), file.getCaption(), null);
                    }
                });
                break;
            case 2:
                MediaPicker.open(activity, false, MAX_PICKS, picks -> {
                    for (AudioFile file : picks) {
                        // Audio picks are sent from getMData, without a thumbnail or caption.
                        send("audio", file.getMData(), null, null, null);
                    }
                });
                break;
            default:
                MediaPicker.open(activity, true, false, false, null, MAX_DOCUMENT_MB, MAX_PICKS, picks -> {
                    for (DocFile file : picks) {
                        send("document", file.getPath(), null, file.getCaption(), null);
                    }
                });
                break;
        }
    }

    public final void send(String type, String path, String thumbnail, String caption, String fileName) {
        Message current = room.get();
        // Nothing is sent if the path is empty, the room has not loaded yet, or the path is not an
        // existing regular file, for example a pick deleted in the meantime.
        if (TextUtils.isEmpty(path) || current == null || !new File(path).isFile()) {
            return;
        }
        ChatMediaSender.store(activity, current, type, path, thumbnail, caption, fileName);
    }

    /** The video's thumbnail file: the picker's, else a frame of the video written to the cache. */
    public final String videoThumbnail(AlbumFile file) {
        // The picker's thumbnail is reused only if it names an existing file.
        if (!TextUtils.isEmpty(file.getThumbnailPath()) && new File(file.getThumbnailPath()).isFile()) {
            return file.getThumbnailPath();
        }
        Bitmap frame = null;
        try {
            // An extraction failure is logged and handled like a null frame.
            frame = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        } catch (Exception e) {
            Utilities.Log(e);
        }
        if (frame == null) {
            // no frame could be read: a blank picture of the video's place stands in
            frame = Bitmap.createBitmap(320, 240, Bitmap.Config.RGB_565);
        }
        // The current time in the name gives thumbnails written at different milliseconds separate
        // files.
        File thumbnail = new File(activity.getCacheDir(), "chat-thumb-" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(thumbnail)) {
            // The frame is written as JPEG at quality 80. The path is returned only after the
            // stream is written; a write failure returns null, so the video is sent without a
            // thumbnail.
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return thumbnail.getPath();
        } catch (Exception e) {
            Utilities.Log(e);
            return null;
        }
    }
}
