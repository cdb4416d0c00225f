/*
 * Turns a Parcel back into an ExternalShare via the model's Parcel constructor, which reads all
 * fields; newArray returns an array of the requested size holding nulls.
 */
package com.sdk.content.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.content.new_models.ExternalShare;

public final class ExternalShareCreator implements Parcelable.Creator<ExternalShare> {
    public ExternalShareCreator() {
    }

    @Override
    public ExternalShare createFromParcel(Parcel parcel) {
        return new ExternalShare(parcel);
    }

    @Override
    public ExternalShare[] newArray(int size) {
        return new ExternalShare[size];
    }
}
