/*
 * Holds the server's answer on whether the user may chat in a room, with a message, and carries it
 * between components as a Parcelable.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the user may chat in a room.
 */
public class ChatPermission implements Parcelable {

    /**
     * The JSON key is "isAllowed"; a missing key leaves the field false, so such an answer counts
     * as not allowed.
     */
    @SerializedName("isAllowed")
    public boolean allowed;

    @SerializedName("message")
    public String message;

    public ChatPermission() {
    }

    public ChatPermission(Parcel in) {
        // Reads a byte for the flag and then the message, the same order writeToParcel uses.
        allowed = in.readByte() != 0;
        message = in.readString();
    }

    public boolean isAllowed() {
        return allowed;
    }

    public String getMessage() {
        return message;
    }

    public static final Creator<ChatPermission> CREATOR = new Creator<ChatPermission>() {
        @Override
        public ChatPermission createFromParcel(Parcel in) {
            return new ChatPermission(in);
        }

        @Override
        public ChatPermission[] newArray(int size) {
            return new ChatPermission[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (allowed ? 1 : 0));
        dest.writeString(message);
    }
}
