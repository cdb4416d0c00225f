/*
 * Glide target that shows the group's current image, loaded from its url, in the create-group
 * form's image view.
 */
package sdk.core.chat.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cybenex.chat.activities.CreateGroupActivity;

/** Shows the group's current image, loaded from its url, in the form. */
public class ImageLoadCallback extends CustomTarget<Bitmap> {
    public final CreateGroupActivity activity;

    public ImageLoadCallback(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        activity.ivGroup.setImageBitmap(resource);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // When Glide clears the request the view takes the placeholder, which may be null, so it
        // no longer shows a bitmap Glide may reuse.
        activity.ivGroup.setImageDrawable(placeholder);
    }
}
