package lib.core.media.album.app.gallery.task;

import android.os.Handler;
import android.os.Looper;

import com.cybenex.hemediapicker.album.AlbumFile;

import lib.core.media.album.util.MediaInfo;

/**
 * Takes an edited file (the cropper's or the trimmer's output) into the selection: a copy of the picked file with
 * the new path, size and duration, read off the main thread and handed to the callback on it.
 */
public class SharedElementUtils {

    /** What the screen hears. */
    public interface Callback {
        void showConvertingProgress();

        void replaceFile(AlbumFile compressedFile);
    }

    public final FileHolder holder;
    public final Callback callback;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public SharedElementUtils(FileHolder holder, Callback callback) {
        this.holder = holder;
        this.callback = callback;
    }

    public void execute(String path) {
        callback.showConvertingProgress();
        new Thread(() -> {
            AlbumFile edited = new AlbumFile(holder.getFile());
            edited.setPath(path);
            edited.setTitle(null);
            edited.setCaption(holder.getFile().getCaption());
            edited.setDisplayName(holder.getFile().getDisplayName());
            edited.setMentionedUsers(holder.getFile().getMentionedUsers());
            edited.setWidth(holder.getFile().getWidth());
            edited.setThumbnailPath(holder.getFile().getRotation() == 1 ? path : null);
            edited.setVisible(true);
            MediaInfo.fill(edited);
            handler.post(() -> callback.replaceFile(edited));
        }, "picker-edit").start();
    }
}
