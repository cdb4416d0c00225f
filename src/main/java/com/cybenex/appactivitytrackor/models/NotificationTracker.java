/*
 * Holds one integer id that Gson maps from the JSON key id and that travels through an Android
 * Parcel as its only value.
 */
package com.cybenex.appactivitytrackor.models;

import android.os.Parcel;
import android.os.Parcelable;

import jallerel.tracker.creators.NotificationTrackerCreator;

import com.google.gson.annotations.SerializedName;

public class NotificationTracker implements Parcelable {

    public static final Creator<NotificationTracker> CREATOR = new NotificationTrackerCreator();

    @SerializedName("id")
    public int id;

    public NotificationTracker(Parcel in) {
        // Reads exactly the one int that writeToParcel writes, keeping the two in the same order.
        id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }
}
