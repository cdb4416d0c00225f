/*
 * Restores an UploadedMediaResult from a Parcel through the result's Parcel constructor, which
 * reads all of its fields; newArray returns an array of the requested size filled with nulls.
 */
package com.sdk.content.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.content.new_models.UploadedMediaResult;

public final class UploadedMediaResultCreator implements Parcelable.Creator<UploadedMediaResult> {
    public UploadedMediaResultCreator() {
    }

    @Override
    public UploadedMediaResult createFromParcel(Parcel parcel) {
        return new UploadedMediaResult(parcel);
    }

    @Override
    public UploadedMediaResult[] newArray(int size) {
        return new UploadedMediaResult[size];
    }
}
