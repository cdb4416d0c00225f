/*
 * Holds an image url and an optional aspect ratio, filled from JSON by Gson and carried in a
 * Parcel with an explicit marker for a missing ratio.
 */
package com.cybenex.socialfeed.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The image of a feed item with its aspect ratio (width / height).
 */
public class FeedImageItem implements Parcelable {

    @SerializedName("url")
    public String imageUrl;

    /**
     * A boxed Double keeps a missing ratio as null instead of 0.
     */
    @SerializedName("aspectRatio")
    public Double aspectRatio;

    public FeedImageItem() {
    }

    /**
     * A marker byte comes before the ratio: 0 means null, and anything else means a double
     * follows. For example, ratio 1.5 is written as byte 1 followed by 1.5, and null is written as
     * byte 0 only.
     */
    public FeedImageItem(Parcel in) {
        imageUrl = in.readString();
        if (in.readByte() == 0) {
            aspectRatio = null;
        } else {
            aspectRatio = in.readDouble();
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Double getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(Double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public static final Creator<FeedImageItem> CREATOR = new Creator<FeedImageItem>() {
        @Override
        public FeedImageItem createFromParcel(Parcel in) {
            return new FeedImageItem(in);
        }

        @Override
        public FeedImageItem[] newArray(int size) {
            return new FeedImageItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the url, then the marker byte, then the ratio when present, in the order the Parcel
     * constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        if (aspectRatio == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(aspectRatio);
        }
    }
}
