/*
 * A Glide target that puts the reward's loaded bitmap into ivRewardImage on the thank-you screen,
 * or hides that view when loading fails.
 */
package core.sdk.interaction.ui.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cybenex.interactions.NewInteraction.activities.SurveyThankYouActivity;

/**
 * Shows the reward's picture once it has loaded; a failed load hides the picture.
 */
public class RewardImageLoadListener extends CustomTarget<Bitmap> {
    public final SurveyThankYouActivity activity;

    public RewardImageLoadListener(SurveyThankYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // Called on the main thread once Glide has the decoded reward bitmap.
        activity.ivRewardImage.setImageBitmap(resource);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // Hides the reward image completely, so a failed download leaves no blank space.
        activity.ivRewardImage.setVisibility(android.view.View.GONE);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
