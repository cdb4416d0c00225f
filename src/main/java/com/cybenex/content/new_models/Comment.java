/*
 * Holds one comment record that Gson fills: text, creation time as a string, two author fields,
 * mentioned users and a flag state. It moves between components as a Parcelable. The author can
 * arrive under either createdBy or from, and getUser and getFrom each fall back to the other
 * field, differing only in which one they try first. The Parcel constructor reads fields in the
 * order writeToParcel writes them.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.base.model.UserData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A comment on a content item or a social feed post.
 */
public class Comment implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("comment")
    public String comment;

    @SerializedName("createdOn")
    public String createdOn;

    @SerializedName("createdBy")
    public UserData createdBy;

    @SerializedName("from")
    public UserData from;

    @SerializedName("mentionedUsers")
    public ArrayList<MentionedUser> mentionedUsers;

    @SerializedName("isFlagged")
    public boolean flagged;

    public Comment() {
    }

    public Comment(Parcel in) {
        id = in.readInt();
        comment = in.readString();
        createdOn = in.readString();
        // Nested users are read with UserData's class loader, pairing with writeParcelable below.
        // An author that was null when written reads back as null.
        createdBy = in.readParcelable(UserData.class.getClassLoader());
        from = in.readParcelable(UserData.class.getClassLoader());
        // createTypedArrayList pairs with writeTypedList in writeToParcel. A null list written
        // there comes back as null, not as an empty list.
        mentionedUsers = in.createTypedArrayList(MentionedUser.CREATOR);
        flagged = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public UserData getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(UserData createdBy) {
        this.createdBy = createdBy;
    }

    public void setFrom(UserData from) {
        this.from = from;
    }

    public ArrayList<MentionedUser> getMentionedUsers() {
        return mentionedUsers;
    }

    public void setMentionedUsers(ArrayList<MentionedUser> mentionedUsers) {
        this.mentionedUsers = mentionedUsers;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /** The user who wrote the comment ("createdBy", else "from"). */
    public UserData getUser() {
        // Example: a comment with only "from" set returns that user here, while with both fields
        // set createdBy wins. The result is null only when neither field is set.
        return createdBy != null ? createdBy : from;
    }

    /** The user who wrote the comment ("from", else "createdBy"). */
    public UserData getFrom() {
        // Same fallback with the opposite priority: with both fields set, from is returned here,
        // so getUser and getFrom can return different users.
        return from != null ? from : createdBy;
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(comment);
        dest.writeString(createdOn);
        dest.writeParcelable(createdBy, flags);
        dest.writeParcelable(from, flags);
        dest.writeTypedList(mentionedUsers);
        dest.writeByte((byte) (flagged ? 1 : 0));
    }
}
