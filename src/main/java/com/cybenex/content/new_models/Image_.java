/*
 * Holds an image URL and its aspect ratio as bound from JSON. It is parcelled as a string followed
 * by a float, the order in which the Parcel constructor reads them.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sdk.content.creators.Image_Creator;

public class Image_ implements Parcelable {

    public static final Creator<Image_> CREATOR = new Image_Creator();
    @Expose
    @SerializedName("imageUrl")
    public String imageUrl;
    @Expose
    @SerializedName("aspectRatio")
    public float aspectRatio;

    /**
     * A null imageUrl comes back as null, and an instance built with the empty constructor has
     * aspectRatio 0.
     */
    public Image_(Parcel in) {
        imageUrl = in.readString();
        aspectRatio = in.readFloat();
    }

    public Image_() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeFloat(aspectRatio);
    }
}
