/*
 * Holds a user leaderboard: a last-updated string and a list of LeaderBoardUserModel rows,
 * parcelled as the string and then a typed list.
 */
package com.cybenex.users.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.engage.users.parcel.UserLeaderboardCreator;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserLeaderboard implements Parcelable {

    public static final Creator<UserLeaderboard> CREATOR = new UserLeaderboardCreator();


    @SerializedName("lastUpdatedOn")
    public String lastUpdatedOn;
    @SerializedName("items")
    public ArrayList<LeaderBoardUserModel> items;


    public UserLeaderboard(Parcel in) {
        lastUpdatedOn = in.readString();
        // Each row comes back through LeaderBoardUserModel.CREATOR with its derived fields; a null
        // list reads back as null.
        items = in.createTypedArrayList(LeaderBoardUserModel.CREATOR);
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes show up in this object.
     */
    public ArrayList<LeaderBoardUserModel> getItems() {
        return items;
    }

    public String getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lastUpdatedOn);
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
