package lib.core.media.album.util;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.cybenex.hemediapicker.album.AlbumFile;

import java.io.File;

/** Reads what the picker shows of a file: its size, extension and, for an MP4, its duration. */
public class MediaInfo {

    /** The duration in milliseconds of an MP4 file, 0 when it has none or is no MP4. */
    public static long readDuration(String path) {
        try (IsoFile isoFile = new IsoFile(path)) {
            MovieHeaderBox header = isoFile.getMovieBox() == null ? null : isoFile.getMovieBox().getMovieHeaderBox();
            return header == null || header.getTimescale() <= 0 ? 0 : header.getDuration() * 1000 / header.getTimescale();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String extension(String path) {
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return dot < 0 ? null : path.substring(dot + 1).toLowerCase();
    }

    /** Fills the size, extension, title and (for a video) duration of the file from what is on disk. */
    public static AlbumFile fill(AlbumFile file) {
        File onDisk = new File(file.getPath());
        file.setSize(onDisk.length());
        file.setExtension(extension(file.getPath()));
        if (file.getTitle() == null) {
            file.setTitle(onDisk.getName());
        }
        if (file.getRotation() == 2) {
            file.setDuration(readDuration(file.getPath()));
        }
        return file;
    }
}
