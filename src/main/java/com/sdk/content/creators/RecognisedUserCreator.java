/*
 * Rebuilds a RecognisedUser from a Parcel by handing it to the model's Parcel constructor, which
 * reads the fields; newArray gives an array of nulls of that size.
 */
package com.sdk.content.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.content.new_models.RecognisedUser;

public final class RecognisedUserCreator implements Parcelable.Creator<RecognisedUser> {
    public RecognisedUserCreator() {
    }

    @Override
    public RecognisedUser createFromParcel(Parcel parcel) {
        return new RecognisedUser(parcel);
    }

    @Override
    public RecognisedUser[] newArray(int size) {
        return new RecognisedUser[size];
    }
}
