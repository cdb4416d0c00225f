/*
 * Turns a Uri into a readable path in three tries: a file or scheme-less Uri gives its own path, a
 * content Uri gives MediaStore's DATA column when the query returns one, and otherwise the stream
 * is copied into the cache directory. A null Uri or a failed copy gives null.
 */
package lib.core.media.file.path;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** The path on disk of a uri: the file's own path, MediaStore's data column, else a copy in the cache. */
public class FilePathUtils {

    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // No scheme is treated like file, so a bare "/sdcard/a.jpg" comes back as it is.
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
            // not a MediaStore uri: copy it below
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // Copy name is the time in milliseconds plus the Uri's last path segment, e.g.
            // picked_<ms>_1234.
            File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + uri.getLastPathSegment());
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[16384];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                }
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
