/*
 * Rebuilds AppMenuUserGroup objects from a Parcel by passing the parcel to the model's parcel
 * constructor, and makes typed arrays of them when Android unmarshals Parcelable data.
 */
package com.sdk.dashboard.models.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.dashboard.newmodels.menumodels.AppMenuUserGroup;

public final class AppMenuUserGroupCreator implements Parcelable.Creator<AppMenuUserGroup> {
    public AppMenuUserGroupCreator() {
    }

    @Override
    public AppMenuUserGroup createFromParcel(Parcel parcel) {
        return new AppMenuUserGroup(parcel);
    }

    @Override
    public AppMenuUserGroup[] newArray(int size) {
        return new AppMenuUserGroup[size];
    }
}
