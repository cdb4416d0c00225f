/*
 * Glide target that receives a decoded Bitmap of the picked video and puts it into the upload
 * view's question image.
 */
package core.sdk.survey.interaction.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cybenex.interactions.NewInteraction.customview.InteractionUploadMediaView;

/**
 * Shows a frame of the picked video in the upload question's preview.
 */
public class VideoLoadCallback extends CustomTarget<Bitmap> {
    public final InteractionUploadMediaView view;

    public VideoLoadCallback(InteractionUploadMediaView view) {
        this.view = view;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        view.ivQueImage.setImageBitmap(resource);
    }

    /**
     * Left empty, so when Glide clears the request the image view keeps the last bitmap it was
     * given.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
