package core.sdk.survey.interaction.callback;

import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.interactions.NewInteraction.customview.InteractionUploadMediaView;

import lib.core.media.album.ResultCallback;

import java.util.ArrayList;

/**
 * Keeps the images picked for an upload question and shows them in its view.
 */
public class ImagePickerCallback implements ResultCallback<ArrayList<AlbumFile>> {
    public final InteractionUploadMediaView view;

    public ImagePickerCallback(InteractionUploadMediaView view) {
        this.view = view;
    }

    @Override
    public void onResult(ArrayList<AlbumFile> result) {
        view.mediaList = result;
        view.updateMediaViews();
    }
}
