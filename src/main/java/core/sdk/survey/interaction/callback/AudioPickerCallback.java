package core.sdk.survey.interaction.callback;

import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.interactions.NewInteraction.customview.InteractionUploadMediaView;

import lib.core.media.album.ResultCallback;

import java.util.ArrayList;

/**
 * Keeps the audio files picked for an upload question and shows them in its view.
 */
public class AudioPickerCallback implements ResultCallback<ArrayList<AudioFile>> {
    public final InteractionUploadMediaView view;

    public AudioPickerCallback(InteractionUploadMediaView view) {
        this.view = view;
    }

    @Override
    public void onResult(ArrayList<AudioFile> result) {
        view.audioList = result;
        view.updateMediaViews();
    }
}
