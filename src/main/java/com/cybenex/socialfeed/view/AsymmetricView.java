/*
 * Lays out up to three images of a post in a horizontal row, the first twice as wide as each of
 * the others, and puts a "+n" count over the last shown image when there are more media. setMedia
 * rebuilds the row from scratch on each call and tags each frame with its index. onClick reads
 * that tag and reports it to the listener, choosing the callback by whether the post has one media
 * item or several.
 */
package com.cybenex.socialfeed.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.IdRes;
import app.core.image.ImageLoader;
import app.feed.listeners.ItemActionListener;

import com.cybenex.socialfeed.models.MediaData;

import java.util.List;

/**
 * The media of a post: the first picture large (mImageView in rlFirst), up to two more beside it, and "+n" on the
 * last when there are more. A tap tells the listener which one.
 */
public class AsymmetricView extends LinearLayout implements View.OnClickListener {

    public static final int MAX_SHOWN = 3;

    /**
     * Kept so onClick can tell a single-media post from a multi-media one; replaced by every
     * setMedia call.
     */
    public List<MediaData> media;
    public ItemActionListener listener;

    public AsymmetricView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public AsymmetricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public AsymmetricView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    public void setMedia(List<MediaData> media, ItemActionListener listener) {
        this.media = media;
        this.listener = listener;
        // Old frames are removed first so a recycled view never shows a previous post's images; a
        // null or empty list leaves the row empty.
        removeAllViews();
        if (media == null) {
            return;
        }
        int shown = Math.min(MAX_SHOWN, media.size());
        for (int i = 0; i < shown; i++) {
            FrameLayout frame = new FrameLayout(getContext());
            // Width 0 with weights: with three items the first gets 2/4 of the width and the
            // others 1/4 each, with two items 2/3 and 1/3, and with one item the whole row.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, i == 0 ? 2 : 1);
            frame.setLayoutParams(params);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frame.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            if (i == 0) {
                frame.setId(IdRes.rlFirst);
                imageView.setId(IdRes.mImageView);
            }
            if (!TextUtils.isEmpty(media.get(i).getImageUrl())) {
                ImageLoader.getInstance().loadImage(getContext(), media.get(i).getImageUrl(), imageView);
            }
            // Example: seven media give shown = 3, so the third frame gets "+4"; with exactly
            // three media no count is drawn.
            if (i == shown - 1 && media.size() > shown) {
                TextView more = new TextView(getContext());
                more.setText("+" + (media.size() - shown));
                more.setTextColor(0xFFFFFFFF);
                more.setTextSize(22);
                frame.addView(more, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            }
            frame.setTag(i);
            frame.setOnClickListener(this);
            addView(frame);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener == null || !(v.getTag() instanceof Integer)) {
            return;
        }
        int position = (Integer) v.getTag();
        if (media != null && media.size() > 1) {
            listener.onItemSelected(position);
        } else {
            listener.onItemViewClick(position, v);
        }
    }
}
