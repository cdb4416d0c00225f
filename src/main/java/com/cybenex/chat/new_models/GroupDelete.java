/*
 * Holds the server's answer to deleting a chat group, the room id and whether it was deleted, and
 * carries it between components as a Parcelable.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The result of deleting a chat group.
 */
public class GroupDelete implements Parcelable {

    @SerializedName("roomId")
    public String roomId;

    /**
     * Mapped from the JSON key "isDeleted"; a missing key leaves the field false.
     */
    @SerializedName("isDeleted")
    public boolean deleted;

    public GroupDelete() {
    }

    public GroupDelete(Parcel in) {
        roomId = in.readString();
        // The flag travels as one byte, read after the room id in the order writeToParcel writes
        // them.
        deleted = in.readByte() != 0;
    }

    public String getRoomId() {
        return roomId;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public static final Creator<GroupDelete> CREATOR = new Creator<GroupDelete>() {
        @Override
        public GroupDelete createFromParcel(Parcel in) {
            return new GroupDelete(in);
        }

        @Override
        public GroupDelete[] newArray(int size) {
            return new GroupDelete[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeByte((byte) (deleted ? 1 : 0));
    }
}
