/*
 * Holds twelve on/off notification preferences, two for email and ten for push, each bound to a
 * JSON key of the same name through Gson and exposed through a plain setter and getter. No flag
 * depends on another: each setter changes only its own field and does no checks. Across a Parcel
 * the flags travel as twelve single bytes in a fixed sequence, and the parcel constructor must
 * read them back in that same sequence, since the bytes carry no names.
 */
package com.cybenex.settings.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NotificationPermissions implements Parcelable {

    /**
     * Primitive booleans default to false, so a new object, or a key missing from the JSON, leaves
     * that preference off.
     */
    @SerializedName("receiveEmailAutomated")
    public boolean receiveEmailAutomated;
    @SerializedName("receiveEmailFlag")
    public boolean receiveEmailFlag;
    /**
     * The push flags for content and social comments and likes come in pairs, each with an
     * AfterYou twin; each twin is stored and sent separately, with no link to its partner.
     */
    @SerializedName("receivePushContentComments")
    public boolean receivePushContentComments;
    @SerializedName("receivePushContentCommentsAfterYou")
    public boolean receivePushContentCommentsAfterYou;
    @SerializedName("receivePushContentLikes")
    public boolean receivePushContentLikes;
    @SerializedName("receivePushContentLikesAfterYou")
    public boolean receivePushContentLikesAfterYou;
    /**
     * receivePushFlag and receivePushIM stand apart from the paired push flags and are likewise
     * independent booleans.
     */
    @SerializedName("receivePushFlag")
    public boolean receivePushFlag;
    @SerializedName("receivePushIM")
    public boolean receivePushIM;
    @SerializedName("receivePushSocialComments")
    public boolean receivePushSocialComments;
    @SerializedName("receivePushSocialCommentsAfterYou")
    public boolean receivePushSocialCommentsAfterYou;
    @SerializedName("receivePushSocialLikes")
    public boolean receivePushSocialLikes;
    @SerializedName("receivePushSocialLikesAfterYou")
    public boolean receivePushSocialLikesAfterYou;

    public NotificationPermissions() {
    }

    /**
     * Each setter assigns one field. A preference that should stay as it was must still be set,
     * because Gson always writes primitive fields, so an unset one is sent as false.
     */
    public void setReceiveEmailAutomated(boolean receiveEmailAutomated) {
        this.receiveEmailAutomated = receiveEmailAutomated;
    }

    public void setReceiveEmailFlag(boolean receiveEmailFlag) {
        this.receiveEmailFlag = receiveEmailFlag;
    }

    public void setReceivePushContentComments(boolean receivePushContentComments) {
        this.receivePushContentComments = receivePushContentComments;
    }

    public void setReceivePushContentCommentsAfterYou(boolean receivePushContentCommentsAfterYou) {
        this.receivePushContentCommentsAfterYou = receivePushContentCommentsAfterYou;
    }

    public void setReceivePushContentLikes(boolean receivePushContentLikes) {
        this.receivePushContentLikes = receivePushContentLikes;
    }

    public void setReceivePushContentLikesAfterYou(boolean receivePushContentLikesAfterYou) {
        this.receivePushContentLikesAfterYou = receivePushContentLikesAfterYou;
    }

    public void setReceivePushFlag(boolean receivePushFlag) {
        this.receivePushFlag = receivePushFlag;
    }

    public void setReceivePushIM(boolean receivePushIM) {
        this.receivePushIM = receivePushIM;
    }

    public void setReceivePushSocialComments(boolean receivePushSocialComments) {
        this.receivePushSocialComments = receivePushSocialComments;
    }

    public void setReceivePushSocialCommentsAfterYou(boolean receivePushSocialCommentsAfterYou) {
        this.receivePushSocialCommentsAfterYou = receivePushSocialCommentsAfterYou;
    }

    public void setReceivePushSocialLikes(boolean receivePushSocialLikes) {
        this.receivePushSocialLikes = receivePushSocialLikes;
    }

    public void setReceivePushSocialLikesAfterYou(boolean receivePushSocialLikesAfterYou) {
        this.receivePushSocialLikesAfterYou = receivePushSocialLikesAfterYou;
    }

    /**
     * Getters return the stored value as is, which is false unless a setter, Gson or the parcel
     * constructor has set it.
     */
    public boolean getReceiveEmailAutomated() {
        return receiveEmailAutomated;
    }

    public boolean getReceiveEmailFlag() {
        return receiveEmailFlag;
    }

    public boolean getReceivePushContentComments() {
        return receivePushContentComments;
    }

    public boolean getReceivePushContentCommentsAfterYou() {
        return receivePushContentCommentsAfterYou;
    }

    public boolean getReceivePushContentLikes() {
        return receivePushContentLikes;
    }

    public boolean getReceivePushContentLikesAfterYou() {
        return receivePushContentLikesAfterYou;
    }

    public boolean getReceivePushFlag() {
        return receivePushFlag;
    }

    public boolean getReceivePushIM() {
        return receivePushIM;
    }

    public boolean getReceivePushSocialComments() {
        return receivePushSocialComments;
    }

    public boolean getReceivePushSocialCommentsAfterYou() {
        return receivePushSocialCommentsAfterYou;
    }

    public boolean getReceivePushSocialLikes() {
        return receivePushSocialLikes;
    }

    public boolean getReceivePushSocialLikesAfterYou() {
        return receivePushSocialLikesAfterYou;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order fixes the byte layout: positions 0 to 11 follow the field declaration
        // order, 1 for true and 0 for false. Adding, removing or reordering a flag here needs the
        // same change in the parcel constructor, or every later flag will read its neighbour's
        // byte.
        dest.writeByte(this.receiveEmailAutomated ? (byte) 1 : (byte) 0);
        dest.writeByte(this.receiveEmailFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.receivePushContentComments ? (byte) 1 : (byte) 0);
        dest.writeByte(this.receivePushContentCommentsAfterYou ? (byte) 1 : (byte) 0);
        dest.writeByte(this.receivePushContentLikes ? (byte) 1 : (byte) 0);
        dest.writeByte(this.receivePushContentLikesAfterYou ? (byte) 1 : (byte) 0);
        dest.writeByte(this.receivePushFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.receivePushIM ? (byte) 1 : (byte) 0);
        dest.writeByte(this.receivePushSocialComments ? (byte) 1 : (byte) 0);
        dest.writeByte(this.receivePushSocialCommentsAfterYou ? (byte) 1 : (byte) 0);
        dest.writeByte(this.receivePushSocialLikes ? (byte) 1 : (byte) 0);
        dest.writeByte(this.receivePushSocialLikesAfterYou ? (byte) 1 : (byte) 0);
    }

    public NotificationPermissions(Parcel in) {
        // Reads the twelve bytes back in write order, treating any nonzero byte as true; for
        // example a stored 1 at position 7 sets receivePushIM.
        this.receiveEmailAutomated = in.readByte() != 0;
        this.receiveEmailFlag = in.readByte() != 0;
        this.receivePushContentComments = in.readByte() != 0;
        this.receivePushContentCommentsAfterYou = in.readByte() != 0;
        this.receivePushContentLikes = in.readByte() != 0;
        this.receivePushContentLikesAfterYou = in.readByte() != 0;
        this.receivePushFlag = in.readByte() != 0;
        this.receivePushIM = in.readByte() != 0;
        this.receivePushSocialComments = in.readByte() != 0;
        this.receivePushSocialCommentsAfterYou = in.readByte() != 0;
        this.receivePushSocialLikes = in.readByte() != 0;
        this.receivePushSocialLikesAfterYou = in.readByte() != 0;
    }

    /**
     * readParcelable in NotificationPermissionRequestModel rebuilds the nested permissions through
     * this CREATOR.
     */
    public static final Creator<NotificationPermissions> CREATOR = new Creator<NotificationPermissions>() {
        @Override
        public NotificationPermissions createFromParcel(Parcel in) {
            return new NotificationPermissions(in);
        }

        @Override
        public NotificationPermissions[] newArray(int size) {
            return new NotificationPermissions[size];
        }
    };
}
