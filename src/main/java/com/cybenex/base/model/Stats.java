/*
 * Holds five integer counters, for points earned, point balance, points redeemed, check-ins and
 * notifications, parsed from JSON and passed through a Parcel as five ints.
 */
package com.cybenex.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.base.model.StatsCreator;
import com.google.gson.annotations.SerializedName;

public class Stats implements Parcelable {
    @SerializedName("pointsEarned")
    public int pointsEarned;

    @SerializedName("pointsBalance")
    public int pointsBalance;

    @SerializedName("pointsRedeemed")
    public int pointsRedeemed;

    @SerializedName("checkIns")
    public int checkIns;

    @SerializedName("notificationCount")
    public int notificationCount;

    public Stats() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the same five ints in this order. The ints carry no
        // markers, so a swapped order would not fail but would quietly place one counter's value
        // in another.
        dest.writeInt(this.pointsEarned);
        dest.writeInt(this.pointsBalance);
        dest.writeInt(this.pointsRedeemed);
        dest.writeInt(this.checkIns);
        dest.writeInt(this.notificationCount);
    }

    public Stats(Parcel in) {
        this.pointsEarned = in.readInt();
        this.pointsBalance = in.readInt();
        this.pointsRedeemed = in.readInt();
        this.checkIns = in.readInt();
        this.notificationCount = in.readInt();
    }

    public static final Parcelable.Creator<Stats> CREATOR = new StatsCreator();
}
