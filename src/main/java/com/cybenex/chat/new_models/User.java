/*
 * Represents a chat participant with id, names, image and an owner flag, filled by Gson and passed
 * through parcels.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import app.core.chat.response.UserCreator;

public class User implements Parcelable {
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
    @SerializedName("image")
    public String image;
    @Expose
    @SerializedName("isOwner")
    public boolean isOwner;

    public User() {

    }


    /**
     * Order is int, three strings, then the owner flag as a byte; writeToParcel writes in the same
     * order.
     */
    public User(Parcel in) {
        id = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        image = in.readString();
        isOwner = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(image);
        dest.writeByte((byte) (isOwner ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new UserCreator();
}
