/*
 * Holds one media entry from JSON. Its url may arrive as url or imageUrl, and whether it is a
 * video may come from mediaType or from the isVideo flag. getUrl and getImageUrl choose among the
 * url fields, getImageVisibility follows getImageUrl, and isVideoShown treats either video marker
 * as enough. The whole entry round-trips through a Parcel in a fixed field order.
 */
package com.cybenex.socialfeed.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.annotations.SerializedName;

/**
 * An image or a video attached to a post, a profile, a location or a question.
 */
public class MediaData implements Parcelable {

    @SerializedName("id")
    public int id;

    /** 0 for an image, 1 for a video. */
    @SerializedName("mediaType")
    public int mediaType;

    @SerializedName("url")
    public String url;

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("videoUrl")
    public String videoUrl;

    @SerializedName("aspectRatio")
    public Double aspectRatio;

    /**
     * isVideoShown combines this flag with mediaType; setVideo and setVideoShown both write it.
     */
    @SerializedName("isVideo")
    public boolean video;

    public MediaData() {
    }

    /**
     * The read order must match writeToParcel. The ratio uses a presence byte, and the boolean is
     * stored as a byte.
     */
    public MediaData(Parcel in) {
        id = in.readInt();
        mediaType = in.readInt();
        url = in.readString();
        imageUrl = in.readString();
        videoUrl = in.readString();
        if (in.readByte() == 0) {
            aspectRatio = null;
        } else {
            aspectRatio = in.readDouble();
        }
        video = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public Double getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(Double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;

    /** The media url; falls back to the image url when only that one was sent. */
    public String getUrl() {
        // When url is null or empty, the image url is returned; for example, url "" with imageUrl
        // "a.jpg" gives "a.jpg". When both are empty, whatever imageUrl holds is returned.
        return !TextUtils.isEmpty(url) ? url : imageUrl;
    }

    /** The image url; falls back to the plain url of an image media. */
    public String getImageUrl() {
        // When imageUrl is empty, url is used only for media of type 0. A type 1 media with only
        // url set gives null.
        if (!TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        }
        return mediaType == TYPE_IMAGE ? url : null;
    }

    /** VISIBLE when there is an image to show, else GONE. */
    public int getImageVisibility() {
        // The result follows the same fallbacks as getImageUrl, so an image media that has only
        // url set is still VISIBLE.
        return TextUtils.isEmpty(getImageUrl()) ? View.GONE : View.VISIBLE;
    }

    /** True when this media plays as a video. */
    public boolean isVideoShown() {
        // Either marker is enough: a media of type 1 reports true even after setVideoShown(false).
        return video || mediaType == TYPE_VIDEO;
    }

    public void setVideoShown(boolean videoShown) {
        this.video = videoShown;
    }

    public static final Creator<MediaData> CREATOR = new Creator<MediaData>() {
        @Override
        public MediaData createFromParcel(Parcel in) {
            return new MediaData(in);
        }

        @Override
        public MediaData[] newArray(int size) {
            return new MediaData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(mediaType);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeString(videoUrl);
        if (aspectRatio == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(aspectRatio);
        }
        // The boolean is written as a byte, 1 for true and 0 for false, and the constructor reads
        // any non-zero value as true.
        dest.writeByte((byte) (video ? 1 : 0));
    }
}
