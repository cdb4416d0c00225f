/*
 * Pairs an id with a share link string, both bound from JSON by Gson. The pair is copied through a
 * Parcel as an int followed by a string.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sdk.content.creators.ExternalShareCreator;

public class ExternalShare implements Parcelable {

    public static final Creator<ExternalShare> CREATOR = new ExternalShareCreator();
    @SerializedName("id")
    public int id;
    @SerializedName("shareLink")
    public String shareLink;

    /**
     * The order must match writeToParcel: id first, then shareLink. A null link is carried as null
     * by writeString and readString.
     */
    public ExternalShare(Parcel in) {
        id = in.readInt();
        shareLink = in.readString();
    }

    public ExternalShare() {
    }

    public String getShareLink() {
        return shareLink;
    }

    public int getId() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(shareLink);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
