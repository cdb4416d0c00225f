/*
 * Works on a copy of the list on a background thread and posts the result on the main thread in
 * the picked order. Only files whose rotation field is 1 go through compress, and in edit mode
 * those with an http path pass unchanged. compress returns the original file whenever no scaling
 * is needed or any step fails.
 */
package lib.core.media.service;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.cybenex.hemediapicker.album.AlbumFile;

import lib.core.media.album.ResultCallback;
import lib.core.media.album.util.MediaInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The compression task: each picked image larger than 1920 pixels a side is scaled down and written again as a
 * JPEG in the cache; other files go as they are. The compressed list goes to the listener on the main thread.
 */
public class ApiService {

    public static final int MAX_SIDE = 1920;

    public final Activity activity;
    public final ArrayList<AlbumFile> files;
    public final boolean editMode;
    public final ResultCallback<ArrayList<AlbumFile>> listener;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ApiService(Activity activity, ArrayList<AlbumFile> files, boolean editMode, ResultCallback<ArrayList<AlbumFile>> listener) {
        this.activity = activity;
        this.files = new ArrayList<>(files);
        this.editMode = editMode;
        this.listener = listener;
    }

    public void execute() {
        new Thread(() -> {
            ArrayList<AlbumFile> compressed = new ArrayList<>();
            for (AlbumFile file : files) {
                compressed.add(file.getRotation() == 1 && !(editMode && file.getPath().startsWith("http")) ? compress(file) : file);
            }
            handler.post(() -> listener.onResult(compressed));
        }, "picker-compress").start();
    }

    public AlbumFile compress(AlbumFile file) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            int sample = 1;
            // Halves until the longer side fits: for 5000×3000, 5000 > 1920 gives 2, 2500 > 1920
            // gives 4, 1250 fits, so sample is 4.
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            // An image already at most 1920 a side goes through untouched; an undecodable file
            // ends here too, since its bounds read as -1.
            if (sample == 1) {
                return file;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            // Timestamp prefix plus the source name plus ".jpg", e.g. compressed_<ms>_a.png.jpg.
            File out = new File(activity.getCacheDir(), "compressed_" + System.currentTimeMillis() + "_" + new File(file.getPath()).getName() + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            }
            // The copy keeps the original's other fields; caption, display name and mentions are
            // set again, then size and extension, and the title when unset, come from the new file
            // on disk.
            AlbumFile smaller = new AlbumFile(file);
            smaller.setPath(out.getAbsolutePath());
            smaller.setMimeType("image/jpeg");
            smaller.setCaption(file.getCaption());
            smaller.setDisplayName(file.getDisplayName());
            smaller.setMentionedUsers(file.getMentionedUsers());
            return MediaInfo.fill(smaller);
        } catch (Exception e) {
            // Any failure, including a null bitmap from decodeFile, falls back to the uncompressed
            // file.
            return file;
        }
    }
}
