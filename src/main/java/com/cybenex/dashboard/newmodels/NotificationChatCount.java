/*
 * Holds two counts that Gson fills from JSON and that Parcelable lets pass between Android
 * components. The Parcel constructor must read the same ints, in the same order, that
 * writeToParcel writes.
 */
package com.cybenex.dashboard.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The unread notification and chat counts.
 */
public class NotificationChatCount implements Parcelable {

    @SerializedName("notificationCount")
    public int notificationCount;

    @SerializedName("chatCount")
    public int chatCount;

    public NotificationChatCount() {
    }

    /**
     * Reads notificationCount before chatCount, matching writeToParcel; reversing either order
     * would swap the two counts.
     */
    public NotificationChatCount(Parcel in) {
        notificationCount = in.readInt();
        chatCount = in.readInt();
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    public int getChatCount() {
        return chatCount;
    }

    public void setChatCount(int chatCount) {
        this.chatCount = chatCount;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel through the
     * Parcel constructor.
     */
    public static final Creator<NotificationChatCount> CREATOR = new Creator<NotificationChatCount>() {
        @Override
        public NotificationChatCount createFromParcel(Parcel in) {
            return new NotificationChatCount(in);
        }

        @Override
        public NotificationChatCount[] newArray(int size) {
            return new NotificationChatCount[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, counts 3 and 5 are written as the ints 3 then 5, and read back into the
        // same fields in that order.
        dest.writeInt(notificationCount);
        dest.writeInt(chatCount);
    }
}
