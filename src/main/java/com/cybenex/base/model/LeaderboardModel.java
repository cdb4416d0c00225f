/*
 * Holds a leaderboard entry's id, rank type and title as parsed by Gson, and passes them through a
 * Parcel as two ints followed by a string.
 */
package com.cybenex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.base.model.LeaderboardModelCreator;
import com.google.gson.annotations.SerializedName;

public class LeaderboardModel implements Parcelable {
    @SerializedName("id")
    public int id;

    @SerializedName("rankType")
    public int rankType;

    @SerializedName("title")
    public String title;

    public LeaderboardModel() {

    }

    public int getRankType() {
        return rankType;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads id, rankType and title in this order, so a change here
        // needs the same change there.
        dest.writeInt(this.id);
        dest.writeInt(this.rankType);
        dest.writeString(this.title);
    }

    public LeaderboardModel(Parcel in) {
        this.id = in.readInt();
        this.rankType = in.readInt();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<LeaderboardModel> CREATOR = new LeaderboardModelCreator();
}
