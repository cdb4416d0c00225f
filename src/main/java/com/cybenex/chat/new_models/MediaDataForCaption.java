/*
 * Holds one media attachment: an image or video URL, an int id, two caption strings, a message
 * type, a checked flag, an extension, a title and a list of mentioned users. Gson fills it from
 * JSON, and Android passes it between components as a Parcelable. writeToParcel and the Parcel
 * constructor move the same ten values in the same order, so anything written can be read back
 * field for field. The other methods are plain accessors with no checks.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import chat.response.MediaDataForCaptionCreator;

import com.cybenex.content.new_models.MentionedUser;

import java.util.ArrayList;

public class MediaDataForCaption implements Parcelable {

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("videoUrl")
    public String videoUrl;

    @SerializedName("id")
    public int id;

    @SerializedName("caption")
    public String caption;

    @SerializedName("rawCaption")
    public String rawCaption;

    @SerializedName("message_type")
    public String messageType;

    public boolean checked;
    public String extension;
    public String title;
    public ArrayList<MentionedUser> mentionedUsers;

    public static final Parcelable.Creator<MediaDataForCaption> CREATOR = new MediaDataForCaptionCreator();

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setMentionedUsers(ArrayList<MentionedUser> mentionedUsers) {
        this.mentionedUsers = mentionedUsers;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<MentionedUser> getMentionedUsers() {
        return mentionedUsers;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCaption() {
        return caption;
    }

    public String getExtension() {
        return extension;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getTitle() {
        return title;
    }

    public String getRawCaption() {
        return rawCaption;
    }

    public void setRawCaption(String rawCaption) {
        this.rawCaption = rawCaption;
    }

    public MediaDataForCaption() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here must match the read order in the Parcel constructor exactly,
        // because a Parcel has no field names and one shifted call would misread every value after
        // it.
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.videoUrl);
        parcel.writeInt(this.id);
        parcel.writeString(this.caption);
        parcel.writeString(this.rawCaption);
        parcel.writeString(this.messageType);
        // A Parcel here carries the boolean as a byte, 1 for true and 0 for false, and the
        // constructor turns any non-zero byte back into true.
        parcel.writeByte((byte) (this.checked ? 1 : 0));
        parcel.writeString(this.extension);
        parcel.writeString(this.title);
        // A null list is written as a length of -1, which createTypedArrayList turns back into
        // null rather than an empty list.
        parcel.writeTypedList(mentionedUsers);
    }

    public MediaDataForCaption(Parcel parcel) {
        this.imageUrl = parcel.readString();
        this.videoUrl = parcel.readString();
        this.id = parcel.readInt();
        this.caption = parcel.readString();
        this.rawCaption = parcel.readString();
        this.messageType = parcel.readString();
        this.checked = parcel.readByte() != 0;
        this.extension = parcel.readString();
        this.title = parcel.readString();
        // MentionedUser.CREATOR rebuilds each element, so MentionedUser must write itself in the
        // order its own creator reads.
        this.mentionedUsers = parcel.createTypedArrayList(MentionedUser.CREATOR);
    }
}
