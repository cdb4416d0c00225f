/*
 * Restores UserProfileDetails from a Parcel by handing it to the model's Parcel constructor, which
 * reads every field; newArray returns an array of the requested size filled with null.
 */
package com.engage.users.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.users.newmodels.UserProfileDetails;

public final class UserProfileDetailsCreator implements Parcelable.Creator<UserProfileDetails> {
    public UserProfileDetailsCreator() {
    }

    @Override
    public UserProfileDetails createFromParcel(Parcel parcel) {
        return new UserProfileDetails(parcel);
    }

    @Override
    public UserProfileDetails[] newArray(int size) {
        return new UserProfileDetails[size];
    }
}
