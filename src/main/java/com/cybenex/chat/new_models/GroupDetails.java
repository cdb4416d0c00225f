/*
 * Holds a chat group's room id, name, image and participant list as Gson reads them, with setters
 * for changing them locally. It carries them between components as a Parcelable, with the
 * participants as a typed list of UserData.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.base.model.UserData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The name and image of a chat group.
 */
public class GroupDetails implements Parcelable {

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("groupName")
    public String groupName;

    @SerializedName("groupImage")
    public String groupImage;

    /** The group's members (the chat's mention suggestions). */
    @SerializedName("participants")
    public ArrayList<UserData> participants;

    public GroupDetails() {
    }

    public GroupDetails(Parcel in) {
        roomId = in.readString();
        groupName = in.readString();
        groupImage = in.readString();
        // The participants are read last, after the three strings, with UserData's creator,
        // mirroring writeTypedList in writeToParcel; reordering either side breaks the other.
        participants = in.createTypedArrayList(UserData.CREATOR);
    }

    public ArrayList<UserData> getParticipants() {
        return participants;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list show here too.
     */
    public void setParticipants(ArrayList<UserData> participants) {
        this.participants = participants;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupImage() {
        return groupImage;
    }

    public void setGroupImage(String groupImage) {
        this.groupImage = groupImage;
    }

    public static final Creator<GroupDetails> CREATOR = new Creator<GroupDetails>() {
        @Override
        public GroupDetails createFromParcel(Parcel in) {
            return new GroupDetails(in);
        }

        @Override
        public GroupDetails[] newArray(int size) {
            return new GroupDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeString(groupName);
        dest.writeString(groupImage);
        // writeTypedList accepts a null list, and createTypedArrayList then reads it back as null.
        dest.writeTypedList(participants);
    }
}
