package sdk.core.chat.listeners;

import android.view.View;

import app.core.image.ImageLoader;
import lib.core.media.album.ResultCallback;

import com.cybenex.chat.activities.CreateGroupActivity;
import com.cybenex.hemediapicker.album.AlbumFile;

import java.util.ArrayList;

/** The image picked for the group: kept to upload when the group is saved, and shown in the form. */
public class MediaPickedListener implements ResultCallback<ArrayList<AlbumFile>> {
    public final CreateGroupActivity activity;

    public MediaPickedListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(ArrayList<AlbumFile> files) {
        if (files == null || files.isEmpty()) {
            return;
        }
        activity.localImagePath = files.get(0).getPath();
        activity.ivGroup.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().load(activity, activity.localImagePath, activity.ivGroup);
    }
}
