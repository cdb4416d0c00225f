/*
 * Opens the interaction's media URL in the full-screen image activity when the thank-you screen's
 * picture is tapped.
 */
package core.sdk.interaction.ui.listeners;

import android.text.TextUtils;
import android.view.View;

import com.cybenex.content.activities.SingleFullImageActivity;
import com.cybenex.interactions.NewInteraction.activities.SurveyThankYouActivity;

/**
 * Opens the interaction's picture full screen.
 */
public class ImageClickListener implements View.OnClickListener {
    public final SurveyThankYouActivity activity;

    public ImageClickListener(SurveyThankYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both a media object and a non-empty URL are needed, or the tap does nothing.
        // getInteraction is never null, because the view model substitutes an empty model.
        if (activity.viewModel.getInteraction().getMedia() != null
                && !TextUtils.isEmpty(activity.viewModel.getInteraction().getMedia().getUrl())) {
            SingleFullImageActivity.start(activity, activity.viewModel.getInteraction().getMedia().getUrl());
        }
    }
}
