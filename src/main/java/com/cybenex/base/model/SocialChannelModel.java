/*
 * Describes one social channel: its id, name, description, media and posting permissions from
 * JSON, plus selected, locked and iconId, which have no JSON key. isUnavailable combines locked
 * with an id of -1. Every field, including the three with no JSON key, is carried through a Parcel
 * in a fixed order of ten values.
 */
package com.cybenex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.base.model.SocialChannelModelCreator;
import com.google.gson.annotations.SerializedName;

import com.cybenex.socialfeed.models.MediaData;

/**
 * Model for Social Channels.
 * Contains Attributes like Id, name, Media, Describe, Permission
 */
public class SocialChannelModel implements Parcelable {
    @SerializedName("canUsersRequestPosting")
    public boolean canUsersRequestPosting;

    @SerializedName("description")
    public String description;

    @SerializedName("id")
    public int id;

    @SerializedName("canPostInChannel")
    public boolean canPostInChannel;

    @SerializedName("hasRequestedPosting")
    public boolean hasRequestedPosting;

    @SerializedName("media")
    public MediaData media;

    @SerializedName("name")
    public String name;

    /**
     * Has no JSON key, so a parsed channel is unselected until setSelected is called.
     */
    public boolean selected;

    /**
     * Has no JSON key and is set only through setLocked or the Parcel. It feeds isUnavailable.
     */
    public boolean locked;

    /**
     * Has no getter or setter here. Besides direct access, its value comes only from the Parcel.
     */
    public int iconId;

    public SocialChannelModel() {

    }

    public boolean isHasRequestedPosting() {
        return hasRequestedPosting;
    }

    public boolean isCanPostInChannel() {
        return canPostInChannel;
    }

    public boolean isCanUsersRequestPosting() {
        return canUsersRequestPosting;
    }

    /**
     * True when locked is set or when id is -1. A channel with id 5 and locked false is available,
     * while one with id -1 is unavailable whatever locked holds.
     */
    public boolean isUnavailable() {
        return locked || (id == -1);
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public MediaData getMedia() {
        return media;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Lets hasRequestedPosting change after parsing, while the other permission flags have no
     * setter.
     */
    public void setHasRequestedPosting(boolean hasRequestedPosting) {
        this.hasRequestedPosting = hasRequestedPosting;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five booleans are written as single bytes, 1 or 0, and read back as true for any
        // non-zero byte. The constructor must follow this exact order of all ten fields, or every
        // later value shifts.
        dest.writeByte(this.canUsersRequestPosting ? (byte) 1 : (byte) 0);
        dest.writeString(this.description);
        dest.writeInt(this.id);
        dest.writeByte(this.canPostInChannel ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasRequestedPosting ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.media, flags);
        dest.writeString(this.name);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.locked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.iconId);
    }

    public SocialChannelModel(Parcel in) {
        this.canUsersRequestPosting = in.readByte() != 0;
        this.description = in.readString();
        this.id = in.readInt();
        this.canPostInChannel = in.readByte() != 0;
        this.hasRequestedPosting = in.readByte() != 0;
        this.media = in.readParcelable(MediaData.class.getClassLoader());
        this.name = in.readString();
        this.selected = in.readByte() != 0;
        this.locked = in.readByte() != 0;
        this.iconId = in.readInt();
    }

    public static final Parcelable.Creator<SocialChannelModel> CREATOR = new SocialChannelModelCreator();
}
