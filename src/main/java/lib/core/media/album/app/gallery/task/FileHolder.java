package lib.core.media.album.app.gallery.task;

import com.cybenex.hemediapicker.album.AlbumFile;

/** The picked file an edit (a crop or a trim) replaces. */
public class FileHolder {

    public final AlbumFile file;

    public FileHolder(AlbumFile file) {
        this.file = file;
    }

    public AlbumFile getFile() {
        return file;
    }
}
