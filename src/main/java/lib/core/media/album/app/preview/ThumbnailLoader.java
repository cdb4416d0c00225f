/*
 * Loads a picked file's preview into an ImageView with Glide, preferring the thumbnail path and
 * falling back to the file path; load never reads the file list it holds.
 */
package lib.core.media.album.app.preview;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cybenex.hemediapicker.album.AlbumFile;

import java.io.File;
import java.util.ArrayList;

/** Loads the preview picture of a picked file: its thumbnail when it has one, else the file itself. */
public class ThumbnailLoader {

    public final Context context;
    public final ArrayList<AlbumFile> files;

    public ThumbnailLoader(Context context, ArrayList<AlbumFile> files) {
        this.context = context;
        this.files = files;
    }

    public void load(ImageView imageView, AlbumFile file) {
        // An empty thumbnail path counts as missing, like null: thumbnail "" with path
        // "/sdcard/a.jpg" loads the file itself.
        String source = !TextUtils.isEmpty(file.getThumbnailPath()) ? file.getThumbnailPath() : file.getPath();
        imageView.setContentDescription(source);
        // With no path at all the image is cleared rather than handing Glide a null source.
        if (source == null) {
            imageView.setImageDrawable(null);
        } else if (source.startsWith("http")) {
            Glide.with(context).load(source).into(imageView);
        } else {
            Glide.with(context).load(new File(source)).into(imageView);
        }
    }
}
