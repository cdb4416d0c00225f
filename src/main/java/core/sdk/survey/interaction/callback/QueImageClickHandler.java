/*
 * Opens the first picked media item of an upload question when it is tapped: the video player
 * activity when the question's subtype is video, otherwise the full-screen image activity, both
 * given that item's path.
 */
package core.sdk.survey.interaction.callback;

import android.app.Activity;
import android.view.View;

import com.cybenex.common.activities.VideoPlayerActivity;
import com.cybenex.content.activities.SingleFullImageActivity;
import com.cybenex.interactions.NewInteraction.customview.InteractionUploadMediaView;
import com.department.interaction.question.QuestionType;

/**
 * Opens the picked media of an upload question: a video in the player, an image full screen.
 */
public class QueImageClickHandler implements View.OnClickListener {
    public final InteractionUploadMediaView view;

    public QueImageClickHandler(InteractionUploadMediaView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // With nothing picked a tap does nothing, which also keeps get(0) below from throwing on
        // an empty list.
        if (view.mediaList == null || view.mediaList.isEmpty()) {
            return;
        }
        String path = view.mediaList.get(0).getPath();
        if (view.getSubType() == QuestionType.VIDEO) {
            VideoPlayerActivity.launch(view.mContext, path);
        } else {
            // The view's context has to be an Activity here, as the cast requires.
            SingleFullImageActivity.start((Activity) view.mContext, path);
        }
    }
}
