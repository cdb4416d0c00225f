/*
 * Turns a Parcel back into a UserProfileAttribute through the attribute's Parcel constructor,
 * which does all the reading; newArray returns an array of the given size with null slots.
 */
package com.engage.users.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.users.newmodels.UserProfileAttribute;

public final class UserProfileAttributeCreator implements Parcelable.Creator<UserProfileAttribute> {
    public UserProfileAttributeCreator() {
    }

    @Override
    public UserProfileAttribute createFromParcel(Parcel parcel) {
        return new UserProfileAttribute(parcel);
    }

    @Override
    public UserProfileAttribute[] newArray(int size) {
        return new UserProfileAttribute[size];
    }
}
