/*
 * Holds the single on/off flag Gson reads from the isEnabled key and passes it between components
 * as a Parcelable. The flag travels as one byte, 1 for true and 0 for false, and any nonzero byte
 * reads back as true, so the Parcel constructor and writeToParcel must stay in step.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Whether gamification (points, leaderboard) is on for an interaction.
 */
public class Gamification implements Parcelable {

    @SerializedName("isEnabled")
    public boolean enabled;

    public Gamification() {
    }

    public Gamification(Parcel in) {
        enabled = in.readByte() != 0;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static final Creator<Gamification> CREATOR = new Creator<Gamification>() {
        @Override
        public Gamification createFromParcel(Parcel in) {
            return new Gamification(in);
        }

        @Override
        public Gamification[] newArray(int size) {
            return new Gamification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (enabled ? 1 : 0));
    }
}
