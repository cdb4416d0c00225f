/*
 * Holds a recognised user's id, names, profile image and title, plus a nested FeedImageItem, all
 * bound from JSON. The object is parcelled field by field, with the image written as a nested
 * Parcelable.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sdk.content.creators.RecognisedUserCreator;

import com.cybenex.socialfeed.models.FeedImageItem;

public class RecognisedUser implements Parcelable {

    public static final Creator<RecognisedUser> CREATOR = new RecognisedUserCreator();
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("firstName")
    public String firstName;
    @Expose
    @SerializedName("lastName")
    public String lastName;
    @Expose
    @SerializedName("profileImage")
    public String profileImage;
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("image")
    public FeedImageItem image;

    public RecognisedUser(Parcel in) {
        id = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        profileImage = in.readString();
        title = in.readString();
        // The image is read with FeedImageItem's class loader so that its own CREATOR can be
        // resolved; a null image written by writeParcelable comes back as null.
        image = in.readParcelable(FeedImageItem.class.getClassLoader());
    }

    public RecognisedUser() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor: an int, four strings, then the nested
        // parcelable.
        dest.writeInt(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(profileImage);
        dest.writeString(title);
        dest.writeParcelable(image, flags);
    }
}
