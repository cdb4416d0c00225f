/*
 * Describes a chat room by id, name, type and user id; Gson fills the fields from JSON and the
 * object also travels as a Parcelable.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import app.core.api.model.ApiModel;
import app.core.chat.response.RoomCreator;

public class Room implements Parcelable, ApiModel {
    @SerializedName("roomId")
    public String roomId;
    @SerializedName("roomName")
    public String roomName;
    public String type;
    public int userId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public void clear() {

    }

    /**
     * Field order here must match writeToParcel exactly: three strings, then the int user id.
     */
    public Room(Parcel in) {
        roomId = in.readString();
        roomName = in.readString();
        type = in.readString();
        userId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeString(roomName);
        dest.writeString(type);
        dest.writeInt(userId);
    }

    public String getRoomId() {
        return roomId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Room> CREATOR = new RoomCreator();
}
