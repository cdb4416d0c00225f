/*
 * Holds an incentive's type code and amount, read by Gson and carried as a Parcelable. The Parcel
 * constructor reads type and then value, the same order writeToParcel writes them, so swapping
 * either side would silently exchange the two ints.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The incentive of an interaction.
 */
public class Incentives implements Parcelable {

    /** 1 points, 2 and 3 rewards. */
    @SerializedName("type")
    public int type;

    /**
     * The amount for the type. Both fields default to 0 when the JSON omits them.
     */
    @SerializedName("value")
    public int value;

    public Incentives() {
    }

    public Incentives(Parcel in) {
        type = in.readInt();
        value = in.readInt();
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public static final Creator<Incentives> CREATOR = new Creator<Incentives>() {
        @Override
        public Incentives createFromParcel(Parcel in) {
            return new Incentives(in);
        }

        @Override
        public Incentives[] newArray(int size) {
            return new Incentives[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(value);
    }
}
