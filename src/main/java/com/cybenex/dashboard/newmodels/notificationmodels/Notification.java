/*
 * Models one notification entry that Gson fills from the JSON keys named in the annotations and
 * that Android components can pass to each other as a Parcelable. writeToParcel and the Parcel
 * constructor move the six fields in one fixed order, so a field added to one must be added to the
 * other at the same position. Only userInteracted has a setter; the other fields are set by Gson,
 * by the Parcel constructor or through the public fields directly.
 */
package com.cybenex.dashboard.newmodels.notificationmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Notification implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("message")
    public String message;

    @SerializedName("sentOn")
    public String sentOn;

    @SerializedName("userInteracted")
    public boolean userInteracted;

    @SerializedName("actionExists")
    public boolean actionExists;

    @SerializedName("threadId")
    public String threadId;

    public void setUserInteracted(boolean userInteracted) {
        this.userInteracted = userInteracted;
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getSentOn() {
        return sentOn;
    }

    public boolean getActionExists() {
        return actionExists;
    }

    public boolean getUserInteracted() {
        return userInteracted;
    }

    public Notification() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.message);
        dest.writeString(this.sentOn);
        // Each boolean is written as one byte, 1 for true and 0 for false, and is read back as
        // true for any nonzero byte.
        dest.writeByte(this.userInteracted ? (byte)1 : (byte)0);
        dest.writeByte(this.actionExists ? (byte)1 : (byte)0);
        dest.writeString(this.threadId);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: id, message, sentOn,
     * userInteracted, actionExists, threadId.
     */
    public Notification(Parcel in) {
        this.id = in.readInt();
        this.message = in.readString();
        this.sentOn = in.readString();
        this.userInteracted = in.readByte() != 0;
        this.actionExists = in.readByte() != 0;
        this.threadId = in.readString();
    }

    public static final Parcelable.Creator<Notification> CREATOR = new Parcelable.Creator<Notification>() {
        @Override
        public Notification createFromParcel(Parcel source) {
            return new Notification(source);
        }

        @Override
        public Notification[] newArray(int size) {
            return new Notification[size];
        }
    };
}
