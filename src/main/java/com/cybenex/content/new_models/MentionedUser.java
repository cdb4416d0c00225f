/*
 * Describes a user referenced in content: id, first and last name, profile image and an int type,
 * filled from JSON or through setters and parcelled in field order. Equality and hashing depend
 * only on userId. Hash-based collections therefore treat two mentions of the same user as one,
 * whatever their names or type.
 */
package com.cybenex.content.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sdk.content.creators.MentionedUserCreator;

public class MentionedUser implements Parcelable {

    public static final Creator<MentionedUser> CREATOR = new MentionedUserCreator();
    @Expose
    @SerializedName("id")
    public int userId;
    @Expose
    @SerializedName("firstName")
    public String firstName;
    @Expose
    @SerializedName("lastName")
    public String lastName;
    @Expose
    @SerializedName("profileImage")
    public String profileImage;
    @SerializedName("type")
    public int type;

    /**
     * Reads in writeToParcel order: the int id, three strings, then the int type.
     */
    public MentionedUser(Parcel in) {
        userId = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        profileImage = in.readString();
        type = in.readInt();
    }

    public MentionedUser() {
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Compares userId only; instanceof is false for null, so null returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MentionedUser))
            return false;
        MentionedUser mentionedUser = (MentionedUser) obj;
        return this.userId == mentionedUser.userId;
    }

    public int getUserId() {
        return userId;
    }

    public String getProfileImage() {
        return profileImage;
    }

    /**
     * Hashes the decimal string of userId, so equal ids always give equal hashes. For userId 42
     * the result is "42".hashCode(), which is 52*31+50 = 1662.
     */
    @Override
    public int hashCode() {
        return String.valueOf(userId).hashCode();
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Changing userId while the object is in a HashSet or is a HashMap key changes its hash, and
     * the entry can then no longer be found.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(profileImage);
        dest.writeInt(type);
    }
}
