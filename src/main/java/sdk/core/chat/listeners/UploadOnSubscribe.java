/*
 * Action run when the group image upload completes; it keeps the first uploaded item's url on the
 * activity, where the group request can carry it.
 */
package sdk.core.chat.listeners;

import io.reactivex.functions.Action;

import com.cybenex.chat.activities.CreateGroupActivity;
import com.cybenex.content.new_models.UploadedMedia;

import java.util.List;

/** The group image is uploaded: its url goes with the group. */
public class UploadOnSubscribe implements Action {
    public final CreateGroupActivity activity;
    public final List<UploadedMedia> uploadedMedia;

    public UploadOnSubscribe(CreateGroupActivity activity, List<UploadedMedia> uploadedMedia) {
        this.activity = activity;
        this.uploadedMedia = uploadedMedia;
    }

    @Override
    public void run() throws Exception {
        // Only the first item is used; a null or empty list, or a null first item, leaves imageUrl
        // as it was.
        if (uploadedMedia != null && !uploadedMedia.isEmpty() && uploadedMedia.get(0) != null) {
            activity.imageUrl = uploadedMedia.get(0).getImageUrl();
        }
    }
}
