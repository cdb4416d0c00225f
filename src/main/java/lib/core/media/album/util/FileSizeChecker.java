/*
 * Checks a file against the upload limits by its length on disk; a null path fails.
 */
package lib.core.media.album.util;

import android.content.Context;

import java.io.File;

/** The upload limits: images up to 20 MB, videos up to 500 MB. */
public class FileSizeChecker {

    public static final long MB = 1024L * 1024L;
    public static final long IMAGE_LIMIT = 20 * MB;
    public static final long VIDEO_LIMIT = 500 * MB;

    public static boolean isImageWithinLimit(Context context, String path) {
        // A file that does not exist has length 0 and so passes; the context is not used.
        return path != null && new File(path).length() <= IMAGE_LIMIT;
    }

    public static boolean isVideoWithinLimit(String path) {
        return path != null && new File(path).length() <= VIDEO_LIMIT;
    }
}
