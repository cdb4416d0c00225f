package core.sdk.survey.interaction.callback;

import com.cybenex.hemediapicker.album.DocFile;
import com.cybenex.interactions.NewInteraction.customview.InteractionUploadMediaView;

import lib.core.media.album.ResultCallback;

import java.util.ArrayList;

/**
 * Keeps the documents picked for an upload question and shows them in its view.
 */
public class FilePickerCallback implements ResultCallback<ArrayList<DocFile>> {
    public final InteractionUploadMediaView view;

    public FilePickerCallback(InteractionUploadMediaView view) {
        this.view = view;
    }

    @Override
    public void onResult(ArrayList<DocFile> result) {
        view.attachmentList = result;
        view.updateMediaViews();
    }
}
