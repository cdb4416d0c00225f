/*
 * Holds a segment leaderboard: a last-updated string and a list of SegmentLeaderboardItem rows,
 * parcelled as the string and then a typed list.
 */
package com.cybenex.users.newmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.engage.users.parcel.SegmentLeaderboardCreator;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SegmentLeaderboard implements Parcelable {

    public static final Creator<SegmentLeaderboard> CREATOR = new SegmentLeaderboardCreator();


    @SerializedName("lastUpdatedOn")
    public String lastUpdatedOn;
    @SerializedName("items")
    public ArrayList<SegmentLeaderboardItem> items;


    public SegmentLeaderboard(Parcel in) {
        lastUpdatedOn = in.readString();
        // Rows are rebuilt through the item CREATOR; a null list written by writeTypedList reads
        // back as null.
        items = in.createTypedArrayList(SegmentLeaderboardItem.CREATOR);
    }


    /**
     * Returns the live list, so changes a caller makes show up in this object.
     */
    public ArrayList<SegmentLeaderboardItem> getItems() {
        return items;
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
