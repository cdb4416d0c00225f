/*
 * Holds the id and image URL of one uploaded media item, the element type of the "data" list in
 * UploadedMediaResult. It is parcelled as an int followed by a string.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.sdk.content.creators.UploadedMediaCreator;

public class UploadedMedia implements Parcelable {

    public static final Creator<UploadedMedia> CREATOR = new UploadedMediaCreator();

    @SerializedName("id")
    public int id;
    @SerializedName("imageUrl")
    public String imageUrl;

    /**
     * Reads in writeToParcel order: the int id, then the URL string.
     */
    public UploadedMedia(Parcel in) {
        id = in.readInt();
        imageUrl = in.readString();
    }

    public UploadedMedia() {
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getId() {
        return id;
    }

    /**
     * Only imageUrl has a setter; id comes from Gson, the Parcel constructor or the public field.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(imageUrl);
    }
}
