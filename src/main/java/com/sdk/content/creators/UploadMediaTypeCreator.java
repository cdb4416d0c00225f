/*
 * Turns a Parcel back into an UploadMediaType via the model's Parcel constructor, which does all
 * the reading; newArray gives an array of the requested size with every slot null.
 */
package com.sdk.content.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.content.new_models.UploadMediaType;

public final class UploadMediaTypeCreator implements Parcelable.Creator<UploadMediaType> {
    public UploadMediaTypeCreator() {
    }

    @Override
    public UploadMediaType createFromParcel(Parcel parcel) {
        return new UploadMediaType(parcel);
    }

    @Override
    public UploadMediaType[] newArray(int size) {
        return new UploadMediaType[size];
    }
}
