/*
 * Restores UserLeaderboard objects from a Parcel through the model's Parcel constructor, which
 * reads the data; newArray returns an array of nulls of that size.
 */
package com.engage.users.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.users.newmodels.UserLeaderboard;

public final class UserLeaderboardCreator implements Parcelable.Creator<UserLeaderboard> {
    public UserLeaderboardCreator() {
    }

    @Override
    public UserLeaderboard createFromParcel(Parcel parcel) {
        return new UserLeaderboard(parcel);
    }

    @Override
    public UserLeaderboard[] newArray(int size) {
        return new UserLeaderboard[size];
    }
}
