/*
 * Rebuilds AppDetails objects from a Parcel: createFromParcel passes it to the model's Parcel
 * constructor, which does the reading, and newArray returns an all-null array.
 */
package com.engage.users.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.users.newmodels.AppDetails;

public final class AppDetailsCreator implements Parcelable.Creator<AppDetails> {
    public AppDetailsCreator() {
    }

    @Override
    public AppDetails createFromParcel(Parcel parcel) {
        return new AppDetails(parcel);
    }

    @Override
    public AppDetails[] newArray(int size) {
        return new AppDetails[size];
    }
}
