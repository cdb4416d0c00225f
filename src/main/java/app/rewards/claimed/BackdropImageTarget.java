/*
 * Glide target that loads the backdrop bitmap for ClaimedRewardDetailsFragment and updates that
 * fragment's views through its static accessors. It shows the loader when the load starts. On
 * success it sets the image, then builds a blurred version into the same view. On failure it
 * collapses the app bar, hides the image and loader, and gives the toolbar the theme colour and a
 * generic reward title. Exceptions in the failure and success callbacks are caught and passed to
 * the fragment's logging helpers.
 */
package app.rewards.claimed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.app.R;
import app.core.graphics.BlurLoader;
import app.core.image.ImageUtils;

public class BackdropImageTarget extends com.bumptech.glide.request.target.CustomTarget<Bitmap> {

    public final ClaimedRewardDetailsFragment fragment;

    public BackdropImageTarget(ClaimedRewardDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        try {
            // With no backdrop to show, the app bar stays collapsed, so the title moves to the
            // collapsing toolbar and the toolbar takes the theme colour in place of the
            // transparent one.
            ClaimedRewardDetailsFragment.getAppBarLayout(fragment).setExpanded(false);
            ClaimedRewardDetailsFragment.getLoader(fragment).setVisibility(View.GONE);
            ClaimedRewardDetailsFragment.getToolbar(fragment).setBackgroundColor(ClaimedRewardDetailsFragment.getThemeColor(fragment));
            ClaimedRewardDetailsFragment.getImage(fragment).setVisibility(View.GONE);
            ClaimedRewardDetailsFragment.getCollapsingToolbar(fragment).setTitle(ClaimedRewardDetailsFragment.getTitleText(fragment));
            ClaimedRewardDetailsFragment.getToolbar(fragment).setTitle(fragment.getString(R.string.reward));
        } catch (Exception e) {
            ClaimedRewardDetailsFragment.logFailure(fragment, e);
        }
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
        ClaimedRewardDetailsFragment.getLoader(fragment).setVisibility(View.VISIBLE);
    }

    /**
     * Nothing is released here, so the image view keeps whatever bitmap it last received.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {

    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        if (resource != null) {
            try {
                ClaimedRewardDetailsFragment.getLoader(fragment).setVisibility(View.GONE);
                // The sharp image is set first so something appears while the blur is prepared.
                // The image view and the blur each get their own copy of the bitmap Glide
                // delivered.
                ClaimedRewardDetailsFragment.getImage(fragment).setImageBitmap(ImageUtils.copyBitmap(resource));
                BlurLoader.BlurRequest blurrLoader = BlurLoader.with(fragment.getActivity());
                blurrLoader.prepare();
                // The blur uses radius 10 and sampling 8, and its output goes into the same image
                // view that holds the sharp copy.
                blurrLoader.setRadius(10);
                blurrLoader.setSampling(8);
                blurrLoader.from(ImageUtils.copyBitmap(resource)).into(ClaimedRewardDetailsFragment.getImage(fragment));
            } catch (Exception e) {
                ClaimedRewardDetailsFragment.logError(fragment, e);
            }
        }
    }
}
