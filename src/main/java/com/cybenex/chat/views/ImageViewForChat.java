/*
 * Shows the picture of an image or video message inside MediaView's layout. The constructor puts
 * an image and a centred, hidden play icon under the transfer overlay through addContent;
 * setChatImageView picks the picture and the icon, then hands the message to bindMedia for the
 * upload state.
 */
package com.cybenex.chat.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import app.DrawableIds;
import app.core.image.ImageLoader;

import com.cybenex.chat.new_models.Attachment;
import com.cybenex.chat.new_models.MessageHistory;

/**
 * The picture of an image or video message in the room: the attachment's thumbnail (its url for an image),
 * with a play sign over a video; the user's own picture or video still on the device is uploaded from here
 * (see {@link MediaView}).
 */
public class ImageViewForChat extends MediaView {

    public ImageView imageView;
    public ImageView playIcon;

    public ImageViewForChat(Context context) {
        this(context, null);
    }

    public ImageViewForChat(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addContent(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        playIcon = new ImageView(context);
        playIcon.setImageResource(DrawableIds.ic_play);
        playIcon.setVisibility(View.GONE);
        addContent(playIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setChatImageView(MessageHistory message) {
        Attachment attachment = message == null ? null : message.getAttachment();
        boolean video = attachment != null && ("video".equalsIgnoreCase(message.getType()) || attachment.isVideo());
        playIcon.setVisibility(video ? View.VISIBLE : View.GONE);
        // The thumbnail wins. Without one, a video shows the placeholder because its url is not a
        // picture, and an image loads its own url.
        String url = attachment == null ? null
                : !TextUtils.isEmpty(attachment.getThumbnail()) ? attachment.getThumbnail()
                : video ? null : attachment.getUrl();
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(DrawableIds.ic_content_placeholder);
        } else {
            ImageLoader.getInstance().load(getContext(), url, imageView);
        }
        // bindMedia runs last, so the overlay is set and any pending upload is started after the
        // picture is chosen.
        bindMedia(message);
    }

    public void clear() {
        // With the message forgotten, a tap on the overlay does nothing, since retryUpload acts
        // only on a failed upload of a bound message.
        message = null;
        ImageLoader.getInstance().clear(imageView);
        imageView.setImageDrawable(null);
        playIcon.setVisibility(View.GONE);
    }
}
