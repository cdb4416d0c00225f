package lib.core.media.album.app.gallery.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cybenex.hemediapicker.album.AlbumFile;

import lib.core.media.album.util.MediaInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Readies the selection to hand back: drops files no longer on disk (unless editing remote ones), fills each
 * file's size, extension and duration, then hands the list to the callback on the main thread.
 */
public class ProcessTask {

    /** What the screen hears. */
    public interface Callback {
        void showThumbnailProgress();

        void onFinishSelection(ArrayList<AlbumFile> pictures);
    }

    public final Context context;
    public final ArrayList<AlbumFile> files;
    public final boolean editMode;
    public final Callback callback;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ProcessTask(Context context, ArrayList<AlbumFile> files, boolean editMode, Callback callback) {
        this.context = context;
        this.files = new ArrayList<>(files);
        this.editMode = editMode;
        this.callback = callback;
    }

    public void execute() {
        callback.showThumbnailProgress();
        new Thread(() -> {
            ArrayList<AlbumFile> ready = new ArrayList<>();
            for (AlbumFile file : files) {
                boolean remote = file.getPath() != null && file.getPath().startsWith("http");
                if (remote && editMode) {
                    ready.add(file);
                } else if (file.getPath() != null && new File(file.getPath()).exists()) {
                    ready.add(MediaInfo.fill(file));
                }
            }
            handler.post(() -> callback.onFinishSelection(ready));
        }, "picker-process").start();
    }
}
