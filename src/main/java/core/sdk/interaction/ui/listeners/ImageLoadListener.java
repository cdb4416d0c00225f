/*
 * A Glide target that puts the interaction's loaded bitmap into the thank-you screen's ivImage, or
 * hides that view when loading fails.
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
 * Shows the interaction's picture once it has loaded; a failed load hides the picture.
 */
public class ImageLoadListener extends CustomTarget<Bitmap> {
    public final SurveyThankYouActivity activity;

    public ImageLoadListener(SurveyThankYouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // Called on the main thread by Glide once the bitmap has been decoded.
        activity.ivImage.setImageBitmap(resource);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // The view is removed from the layout, not just left blank, so no empty frame remains.
        activity.ivImage.setVisibility(android.view.View.GONE);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
