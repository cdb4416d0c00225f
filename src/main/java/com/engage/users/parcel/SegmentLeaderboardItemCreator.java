/*
 * Rebuilds a SegmentLeaderboardItem from a Parcel by passing it to the item's Parcel constructor,
 * which reads the fields; newArray gives an array of the requested length, all null.
 */
package com.engage.users.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.users.newmodels.SegmentLeaderboardItem;

public final class SegmentLeaderboardItemCreator implements Parcelable.Creator<SegmentLeaderboardItem> {
    public SegmentLeaderboardItemCreator() {
    }

    @Override
    public SegmentLeaderboardItem createFromParcel(Parcel parcel) {
        return new SegmentLeaderboardItem(parcel);
    }

    @Override
    public SegmentLeaderboardItem[] newArray(int size) {
        return new SegmentLeaderboardItem[size];
    }
}
