/*
 * Rebuilds an AppMenuBadgeCount from a Parcel by passing it to the model's Parcel constructor,
 * which does the reading; newArray returns an array of the requested length whose slots are null.
 */
package com.sdk.dashboard.models.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.dashboard.newmodels.menumodels.AppMenuBadgeCount;

public final class AppMenuBadgeCountCreator implements Parcelable.Creator<AppMenuBadgeCount> {
    public AppMenuBadgeCountCreator() {
    }

    @Override
    public AppMenuBadgeCount createFromParcel(Parcel parcel) {
        return new AppMenuBadgeCount(parcel);
    }

    @Override
    public AppMenuBadgeCount[] newArray(int size) {
        return new AppMenuBadgeCount[size];
    }
}
