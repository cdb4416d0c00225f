/*
 * Shows a feed card, inflated from the content card layout, with a content item's image, title,
 * cleaned description and a combined like and comment count line. bind keeps the listener and then
 * delegates to update. update can also be called alone to refresh the item and position without
 * replacing the listener. The image is loaded through the shared ImageLoader, and release clears
 * that loader's work on the image view. A tap reports the held item and position with 0 as the
 * first argument.
 */
package com.cybenex.content.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.IdRes;
import app.LayoutRes;
import app.PluralsIds;
import app.core.image.ImageLoader;
import app.sdk.dashboard.listeners.ItemClickListener;

import com.cybenex.content.new_models.Content;

/**
 * The card of a content item in the feed: image, title, description and its like and comment counts.
 * A tap hands the item (container type 0) to the feed's listener.
 */
public class ContentView extends LinearLayout implements View.OnClickListener {

    public ImageView ivContentImage;
    public TextView tvContentTitle;
    public TextView tvContentDescription;
    public TextView tvContentCounts;
    public ItemClickListener listener;
    public Content content;
    public int position;

    public ContentView(Context context) {
        super(context);
        init(context);
    }

    public ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors. The click listener is set on the whole card, so a tap
     * anywhere on it reaches onClick.
     */
    public final void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(LayoutRes.view_content_card, this, true);
        ivContentImage = findViewById(IdRes.ivContentImage);
        tvContentTitle = findViewById(IdRes.tvContentTitle);
        tvContentDescription = findViewById(IdRes.tvContentDescription);
        tvContentCounts = findViewById(IdRes.tvContentCounts);
        setOnClickListener(this);
    }

    public void bind(ItemClickListener listener, Content content, int position) {
        this.listener = listener;
        update(content, position);
    }

    public void update(Content content, int position) {
        this.content = content;
        this.position = position;
        // A null item still replaces the stored one, so a later tap does nothing. The views,
        // however, keep the previous item's text and image.
        if (content == null) {
            return;
        }
        tvContentTitle.setText(content.getTitle() == null ? "" : content.getTitle());
        String description = content.getCleanDescription();
        tvContentDescription.setVisibility(TextUtils.isEmpty(description) ? GONE : VISIBLE);
        tvContentDescription.setText(description);
        // Each count picks its plural form from the same number it prints. E.g. in English, 1 like
        // and 3 comments take the "one" form of likes_count and the "other" form of
        // comments_count, joined by two spaces.
        tvContentCounts.setText(getResources().getQuantityString(PluralsIds.likes_count, content.getLikeCount(), content.getLikeCount())
                + "  " + getResources().getQuantityString(PluralsIds.comments_count, content.getCommentCount(), content.getCommentCount()));
        if (!TextUtils.isEmpty(content.getImageUrl())) {
            ivContentImage.setVisibility(VISIBLE);
            ImageLoader.getInstance().loadImage(getContext(), content.getImageUrl(), ivContentImage);
        } else {
            ivContentImage.setVisibility(GONE);
        }
    }

    public void release() {
        ImageLoader.getInstance().clear(ivContentImage);
    }

    @Override
    public void onClick(View v) {
        if (listener != null && content != null) {
            listener.onItemClick(0, content, position);
        }
    }
}
