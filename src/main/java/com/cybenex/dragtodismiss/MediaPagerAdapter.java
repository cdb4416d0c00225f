/*
 * Binds each MediaData to a holder inflated from the layout id the caller gives, so the same
 * adapter serves both the pager pages and the list rows. Each bind loads the picture URL through
 * ImageLoader, shows the play icon for videos and sets a click handler. That handler reports the
 * holder's current position and its image view to the listener. The list passed in is the one
 * kept, not a copy.
 */
package com.cybenex.dragtodismiss;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.IdRes;
import app.core.image.ImageLoader;

import com.cybenex.socialfeed.models.MediaData;

import java.util.ArrayList;

/**
 * The pages (or rows) of the full-screen viewers: each media's picture, with a play sign on videos.
 * A click on an item goes to the listener with its position.
 */
public class MediaPagerAdapter extends RecyclerView.Adapter<MediaPagerAdapter.MediaHolder> {

    /** Told of a click on an item. */
    public interface OnMediaClickListener {
        /**
         * The view is the item's ivMedia, which callers use as a shared-element source.
         */
        void onMediaClick(int position, View view);
    }

    public final ArrayList<MediaData> mediaList;
    public final int layout;
    public final OnMediaClickListener listener;

    public MediaPagerAdapter(ArrayList<MediaData> mediaList, int layout, OnMediaClickListener listener) {
        // A null list becomes an empty one, so getItemCount returns 0.
        this.mediaList = mediaList != null ? mediaList : new ArrayList<>();
        this.layout = layout;
        this.listener = listener;
    }

    /** The picture of a media: its image, else its url. */
    public static String pictureUrl(MediaData media) {
        // TextUtils.isEmpty is true for both null and "", so either one falls back to getUrl.
        return !TextUtils.isEmpty(media.getImageUrl()) ? media.getImageUrl() : media.getUrl();
    }

    @Override
    public MediaHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MediaHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MediaHolder holder, int position) {
        MediaData media = mediaList.get(position);
        holder.ivPlay.setVisibility(media.isVideoShown() ? View.VISIBLE : View.GONE);
        holder.ivMedia.setContentDescription(pictureUrl(media));
        ImageLoader.getInstance().load(holder.itemView.getContext(), pictureUrl(media), holder.ivMedia);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time, not captured at bind time, because items can
            // move without a rebind. NO_POSITION, meaning the holder is no longer in the adapter,
            // is ignored.
            int at = holder.getAdapterPosition();
            if (listener != null && at != RecyclerView.NO_POSITION) {
                listener.onMediaClick(at, holder.ivMedia);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    public static class MediaHolder extends RecyclerView.ViewHolder {
        public final ImageView ivMedia;
        public final ImageView ivPlay;

        public MediaHolder(View itemView) {
            super(itemView);
            ivMedia = itemView.findViewById(IdRes.ivMedia);
            ivPlay = itemView.findViewById(IdRes.ivPlay);
        }
    }
}
