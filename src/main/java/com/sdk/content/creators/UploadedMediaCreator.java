/*
 * Rebuilds UploadedMedia from a Parcel by handing it to the model's Parcel constructor, which
 * reads each field; newArray returns an array of the given size, all null.
 */
package com.sdk.content.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.content.new_models.UploadedMedia;

public final class UploadedMediaCreator implements Parcelable.Creator<UploadedMedia> {
    public UploadedMediaCreator() {
    }

    @Override
    public UploadedMedia createFromParcel(Parcel parcel) {
        return new UploadedMedia(parcel);
    }

    @Override
    public UploadedMedia[] newArray(int size) {
        return new UploadedMedia[size];
    }
}
