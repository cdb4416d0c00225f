/*
 * Holds one comment as Gson parses it: its text, timestamp string, author, mentioned users,
 * flagged and posted-as-admin flags, id and an optional comment count. The class can be written to
 * and rebuilt from a Parcel.
 */
package com.cybenex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.model.PostProcessable;
import app.base.model.CommentDataCreator;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CommentData implements Parcelable, PostProcessable {
    @SerializedName("commentCount")
    public Integer commentCount;

    @SerializedName("comment")
    public String comment;

    @SerializedName("commentedOn")
    public String commentedOn;

    @SerializedName("commentedBy")
    public UserData commentedBy;

    @SerializedName("flagged")
    public boolean flagged;

    @SerializedName("id")
    public int id;

    @SerializedName("mentionedUsers")
    public ArrayList<UserData> mentionedUsers;

    @SerializedName("postedAsAdmin")
    public boolean postedAsAdmin;


    /**
     * Leaves the parsed fields unchanged.
     */
    @Override
    public void postProcess() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // commentCount is a nullable Integer, so a marker byte comes first. For null only a 0 is
        // written, and for 5 the byte 1 is written followed by the int 5.
        if (commentCount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.commentCount);
        }
        dest.writeString(this.comment);
        dest.writeString(this.commentedOn);
        dest.writeParcelable(this.commentedBy, flags);
        dest.writeByte(this.flagged ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
        dest.writeTypedList(this.mentionedUsers);
        dest.writeByte(this.postedAsAdmin ? (byte) 1 : (byte) 0);
    }

    public CommentData(Parcel in) {
        // Reads the same marker that writeToParcel writes, so a null commentCount comes back as
        // null rather than 0.
        if (in.readByte() == 0) {
            this.commentCount = null;
        } else {
            this.commentCount = in.readInt();
        }
        // The remaining fields are read in the same order they were written. A field added to one
        // method must go at the same position in the other.
        this.comment = in.readString();
        this.commentedOn = in.readString();
        this.commentedBy = in.readParcelable(UserData.class.getClassLoader());
        this.flagged = in.readByte() != 0;
        this.id = in.readInt();
        this.mentionedUsers = in.createTypedArrayList(UserData.CREATOR);
        this.postedAsAdmin = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CommentData> CREATOR = new CommentDataCreator();
}
