/*
 * Rebuilds a UserLeaderboardItem from a Parcel: the item's Parcel constructor reads all of its
 * fields, and newArray returns an array of the requested size holding only nulls.
 */
package com.engage.users.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.users.newmodels.UserLeaderboardItem;

public final class UserLeaderboardItemCreator implements Parcelable.Creator<UserLeaderboardItem> {
    public UserLeaderboardItemCreator() {
    }

    @Override
    public UserLeaderboardItem createFromParcel(Parcel parcel) {
        return new UserLeaderboardItem(parcel);
    }

    @Override
    public UserLeaderboardItem[] newArray(int size) {
        return new UserLeaderboardItem[size];
    }
}
