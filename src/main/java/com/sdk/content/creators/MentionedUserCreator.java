/*
 * Restores a MentionedUser from a Parcel through the model's Parcel constructor, which does all
 * the reading; newArray returns an array of the given size, all null.
 */
package com.sdk.content.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.content.new_models.MentionedUser;

public final class MentionedUserCreator implements Parcelable.Creator<MentionedUser> {
    public MentionedUserCreator() {
    }

    @Override
    public MentionedUser createFromParcel(Parcel parcel) {
        return new MentionedUser(parcel);
    }

    @Override
    public MentionedUser[] newArray(int size) {
        return new MentionedUser[size];
    }
}
