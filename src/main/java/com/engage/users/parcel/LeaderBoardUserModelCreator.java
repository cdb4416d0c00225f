/*
 * Turns a Parcel back into a LeaderBoardUserModel through that model's Parcel constructor, which
 * reads the fields; newArray gives an array of the requested size whose slots are null.
 */
package com.engage.users.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.users.newmodels.LeaderBoardUserModel;

public final class LeaderBoardUserModelCreator implements Parcelable.Creator<LeaderBoardUserModel> {
    public LeaderBoardUserModelCreator() {
    }

    @Override
    public LeaderBoardUserModel createFromParcel(Parcel parcel) {
        return new LeaderBoardUserModel(parcel);
    }

    @Override
    public LeaderBoardUserModel[] newArray(int size) {
        return new LeaderBoardUserModel[size];
    }
}
