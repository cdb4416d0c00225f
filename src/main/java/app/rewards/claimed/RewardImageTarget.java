/*
 * Glide target that fills a reward header from a loaded bitmap. Starting a load shows the loader.
 * On success it hides the loader, sets a copy of the bitmap on the image, then starts a blurred
 * load into the same view. On failure it collapses the app bar, hides the loader and the image,
 * colors the toolbar with the status color, and falls back to text titles.
 */
package app.rewards.claimed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.StringIds;
import app.core.graphics.BlurLoader;
import app.core.image.ImageUtils;

public class RewardImageTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {

    private final RewardHeader fragment;

    public RewardImageTarget(RewardHeader fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadCleared(Drawable drawable) {

    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // Errors while adjusting the header views are logged, not rethrown, so they do not escape
        // the Glide callback.
        try {
            fragment.getAppBar().setExpanded(false);
            fragment.getLoader().setVisibility(View.GONE);
            fragment.getToolbar().setBackgroundColor(fragment.getStatusColor());
            fragment.getImage().setVisibility(View.GONE);
            fragment.getCollapsingToolbar().setTitle(fragment.getRewardTitle());
            fragment.getToolbar().setTitle(fragment.getString(StringIds.reward));
        } catch (Exception e) {
            fragment.logError(e);
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        fragment.getLoader().setVisibility(View.VISIBLE);
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        // A null bitmap leaves the loader visible and the image unchanged.
        if (resource != null) {
            try {
                fragment.getLoader().setVisibility(View.GONE);
                fragment.getImage().setImageBitmap(ImageUtils.copyBitmap(resource));
                BlurLoader.BlurRequest blurRequest = BlurLoader.with(fragment.getActivity());
                blurRequest.reset();
                blurRequest.setRadius(10);
                blurRequest.setSampling(8);
                // The blurred load, with radius 10 and sampling 8, targets the same image view
                // that just received the plain bitmap.
                blurRequest.load(ImageUtils.copyBitmap(resource)).into(fragment.getImage());
            } catch (Exception e) {
                fragment.logError(e);
            }
        }
    }
}
