/*
 * Rebuilds AppMenuOptions objects from a Parcel by passing the parcel to the model's own parcel
 * constructor, and makes typed arrays of them when Android unmarshals Parcelable data.
 */
package com.sdk.dashboard.models.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.dashboard.newmodels.menumodels.AppMenuOptions;

public final class AppMenuOptionsCreator implements Parcelable.Creator<AppMenuOptions> {
    public AppMenuOptionsCreator() {
    }

    @Override
    public AppMenuOptions createFromParcel(Parcel parcel) {
        return new AppMenuOptions(parcel);
    }

    @Override
    public AppMenuOptions[] newArray(int size) {
        // The array's slots start out null and are filled by the caller.
        return new AppMenuOptions[size];
    }
}
