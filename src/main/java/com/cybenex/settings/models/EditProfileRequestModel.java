/*
 * Bundles a profile edit request made of an image URL, a list of attribute entries and an id,
 * named for JSON by Gson and parcelable for handing between components. Fields are written and
 * read in one fixed order: URL, attribute list, id.
 */
package com.cybenex.settings.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EditProfileRequestModel implements Parcelable {

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("userAttributes")
    public ArrayList<EditProfileAttribute> userAttributes;

    @SerializedName("id")
    public int id;

    public EditProfileRequestModel() {
    }

    public void setUserAttributes(ArrayList<EditProfileAttribute> userAttributes) {
        this.userAttributes = userAttributes;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        // writeTypedList writes each element through EditProfileAttribute.writeToParcel without
        // class names, so the reader must rebuild them with EditProfileAttribute.CREATOR; a null
        // list is written as a null marker and is read back as null.
        dest.writeTypedList(this.userAttributes);
        dest.writeInt(this.id);
    }

    public EditProfileRequestModel(Parcel in) {
        this.imageUrl = in.readString();
        this.userAttributes = in.createTypedArrayList(EditProfileAttribute.CREATOR);
        this.id = in.readInt();
    }

    public static final Creator<EditProfileRequestModel> CREATOR = new Creator<EditProfileRequestModel>() {
        @Override
        public EditProfileRequestModel createFromParcel(Parcel in) {
            return new EditProfileRequestModel(in);
        }

        @Override
        public EditProfileRequestModel[] newArray(int size) {
            return new EditProfileRequestModel[size];
        }
    };
}
