/*
 * Holds a video url, its thumbnail url and an optional aspect ratio, filled from JSON by Gson. The
 * fields are carried in a Parcel, with a marker byte recording whether the ratio is present.
 */
package com.cybenex.socialfeed.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The video of a feed item: its url, the thumbnail url and the aspect ratio (width / height).
 */
public class FeedVideoItem implements Parcelable {

    @SerializedName("url")
    public String url;

    @SerializedName("thumbnailUrl")
    public String thumbnailUrl;

    /**
     * A boxed Double so that a missing ratio stays null rather than 0.
     */
    @SerializedName("aspectRatio")
    public Double aspectRatio;

    public FeedVideoItem() {
    }

    /**
     * Reads the url, then the thumbnail url, then the marker byte; the ratio is read only when the
     * marker is non-zero.
     */
    public FeedVideoItem(Parcel in) {
        url = in.readString();
        thumbnailUrl = in.readString();
        if (in.readByte() == 0) {
            aspectRatio = null;
        } else {
            aspectRatio = in.readDouble();
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public Double getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(Double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public static final Creator<FeedVideoItem> CREATOR = new Creator<FeedVideoItem>() {
        @Override
        public FeedVideoItem createFromParcel(Parcel in) {
            return new FeedVideoItem(in);
        }

        @Override
        public FeedVideoItem[] newArray(int size) {
            return new FeedVideoItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror the Parcel constructor: url, thumbnail, marker, and the ratio
     * only when it is present, for example byte 1 then 0.75, or byte 0 alone for null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(thumbnailUrl);
        if (aspectRatio == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(aspectRatio);
        }
    }
}
