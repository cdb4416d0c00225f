/*
 * Glide target for a location row. A loaded bitmap goes into the holder's rounded image and hides
 * the rlImage container. A failure does the reverse, hiding the rounded image and showing the
 * container with the load's error drawable, if any.
 */
package app.search.adapters;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows a location row's picture once loaded (rounded); without one, the location icon shows instead.
 */
public class ServiceLocator extends CustomTarget<Bitmap> {
    public final LocationSearchAdapter adapter;
    public final LocationSearchAdapter.LocationViewHolder holder;

    public ServiceLocator(LocationSearchAdapter adapter, LocationSearchAdapter.LocationViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        holder.roundedImage.setImageBitmap(resource);
        holder.roundedImage.setVisibility(View.VISIBLE);
        holder.rlImage.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        holder.roundedImage.setVisibility(View.GONE);
        holder.rlImage.setVisibility(View.VISIBLE);
        // A failure without an error drawable keeps whatever imageView already shows.
        if (errorDrawable != null) {
            holder.imageView.setImageDrawable(errorDrawable);
        }
    }

    /**
     * Clearing the load changes no views, so the last bitmap or fallback stays visible.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
