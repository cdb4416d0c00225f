/*
 * Restores an AppMenu from a Parcel through the menu's Parcel constructor, which reads every
 * field; newArray gives an array of that size holding nulls.
 */
package com.sdk.dashboard.models.menu;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.dashboard.newmodels.menumodels.AppMenu;

public final class AppMenuCreator implements Parcelable.Creator<AppMenu> {
    public AppMenuCreator() {
    }

    @Override
    public AppMenu createFromParcel(Parcel parcel) {
        return new AppMenu(parcel);
    }

    @Override
    public AppMenu[] newArray(int size) {
        return new AppMenu[size];
    }
}
