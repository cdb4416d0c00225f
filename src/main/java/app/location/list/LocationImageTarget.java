/*
 * Glide target that drives the holder's loading, image and container views through one image load.
 * When the load starts, the loading view is shown. On failure, both the loading and image views
 * are hidden and the container is painted in the holder's default background colour. A ready
 * bitmap hides the loading view and is set through ImageUtils.prepareBitmap. It is then passed
 * again to BlurLoader with radius 10 and sampling 8, aimed at the same ImageView.
 */
package app.location.list;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import app.core.graphics.BlurLoader;
import app.core.image.ImageUtils;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cybenex.util.Utilities;

public class LocationImageTarget extends CustomTarget<Bitmap> {

    public final LocationListAdapterHolder holder;

    public LocationImageTarget(LocationListAdapterHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        holder.getLoadingView().setVisibility(View.GONE);
        holder.getImageView().setVisibility(View.GONE);
        holder.getContainerView().setBackgroundColor(holder.getDefaultBackgroundColor());
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholderDrawable) {
        super.onLoadStarted(placeholderDrawable);
        holder.getLoadingView().setVisibility(View.VISIBLE);
    }


    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        // A null bitmap leaves the loading view as it was; an exception in any step below is
        // logged, not thrown, so the remaining steps are skipped.
        if (bitmap != null) {
            try {
                holder.getLoadingView().setVisibility(View.GONE);
                holder.getImageView().setImageBitmap(ImageUtils.prepareBitmap(bitmap));
                BlurLoader.BlurRequest request = BlurLoader.with(holder.getActivity());
                request.prepare();
                request.setRadius(10);
                request.setSampling(8);
                request.load(ImageUtils.prepareBitmap(bitmap)).into(holder.getImageView());
            } catch (Exception e) {
                Utilities.Log(e);
            }
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
