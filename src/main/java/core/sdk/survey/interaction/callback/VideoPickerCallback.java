package core.sdk.survey.interaction.callback;

import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.interactions.NewInteraction.customview.InteractionUploadMediaView;

import lib.core.media.album.ResultCallback;

import java.util.ArrayList;

/**
 * Keeps the videos picked for an upload question and shows them in its view.
 */
public class VideoPickerCallback implements ResultCallback<ArrayList<AlbumFile>> {
    public final InteractionUploadMediaView view;

    public VideoPickerCallback(InteractionUploadMediaView view) {
        this.view = view;
    }

    @Override
    public void onResult(ArrayList<AlbumFile> result) {
        view.mediaList = result;
        view.updateMediaViews();
    }
}
