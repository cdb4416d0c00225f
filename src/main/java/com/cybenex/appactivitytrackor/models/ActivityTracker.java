/*
 * Holds one name that Gson maps from the JSON key name and that Android can carry between
 * components in a Parcel, where it is the only value written.
 */
package com.cybenex.appactivitytrackor.models;

import android.os.Parcel;
import android.os.Parcelable;

import jallerel.tracker.creators.ActivityTrackerCreator;

import com.google.gson.annotations.SerializedName;

public class ActivityTracker implements Parcelable {

    public static final Creator<ActivityTracker> CREATOR = new ActivityTrackerCreator();

    @SerializedName("name")
    public String name;

    public ActivityTracker(){}

    public ActivityTracker(Parcel in) {
        // Reads the single string written by writeToParcel. A null name comes back as null.
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}
