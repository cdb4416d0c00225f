/*
 * Turns a Parcel back into a SegmentLeaderboard via the model's Parcel constructor, which does the
 * reading; newArray returns an array of the requested size with every slot null.
 */
package com.engage.users.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.users.newmodels.SegmentLeaderboard;

public final class SegmentLeaderboardCreator implements Parcelable.Creator<SegmentLeaderboard> {
    public SegmentLeaderboardCreator() {
    }

    @Override
    public SegmentLeaderboard createFromParcel(Parcel parcel) {
        return new SegmentLeaderboard(parcel);
    }

    @Override
    public SegmentLeaderboard[] newArray(int size) {
        return new SegmentLeaderboard[size];
    }
}
