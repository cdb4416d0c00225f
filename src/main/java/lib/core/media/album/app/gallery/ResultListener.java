/*
 * Last step of the selected list: the compressed files replace the album's static list, go to the
 * static selected-list callback when one is set, and the list activity closes.
 */
package lib.core.media.album.app.gallery;

import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;
import com.cybenex.hemediapicker.album.app.album.SelcetedListActivity;

import lib.core.media.album.ResultCallback;

import java.util.ArrayList;

/** Hands the compressed picks back through the selected list's callback and closes the list. */
public class ResultListener implements ResultCallback<ArrayList<AlbumFile>> {

    public final SelcetedListActivity activity;

    public ResultListener(SelcetedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ArrayList<AlbumFile> files) {
        AlbumActivity.albumFiles = files;
        // The static callback may be unset; the files are still stored and the activity still
        // closes.
        if (SelcetedListActivity.selectedListCallback != null) {
            SelcetedListActivity.selectedListCallback.onResult(files);
        }
        activity.finish();
    }
}
