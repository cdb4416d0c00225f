/*
 * Rebuilds AppUpdateData from a Parcel by handing it to the model's Parcel constructor, which does
 * all the reading; newArray returns an array of nulls.
 */
package com.engage.users.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.users.newmodels.AppUpdateData;

public final class AppUpdateDataCreator implements Parcelable.Creator<AppUpdateData> {
    public AppUpdateDataCreator() {
    }

    @Override
    public AppUpdateData createFromParcel(Parcel parcel) {
        return new AppUpdateData(parcel);
    }

    @Override
    public AppUpdateData[] newArray(int size) {
        return new AppUpdateData[size];
    }
}
