/*
 * Holds one user group as Gson reads it from JSON (id, name, whether it is selected) and lets
 * Android pass it between components as a Parcelable. The parcel constructor must read the fields
 * in the same order and types that writeToParcel writes them (int, string, then the flag as one
 * byte), or every later field is read wrongly.
 */
package com.cybenex.settings.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A user group (segment) the user can pick.
 */
public class UserGroupModel implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    /**
     * The JSON key isSelected is mapped onto the field selected.
     */
    @SerializedName("isSelected")
    public boolean selected;

    public UserGroupModel() {
    }

    public UserGroupModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // A byte of 0 reads as false and any other byte as true, matching the 1 or 0 written
        // below.
        selected = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public static final Creator<UserGroupModel> CREATOR = new Creator<UserGroupModel>() {
        @Override
        public UserGroupModel createFromParcel(Parcel in) {
            return new UserGroupModel(in);
        }

        @Override
        public UserGroupModel[] newArray(int size) {
            return new UserGroupModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
