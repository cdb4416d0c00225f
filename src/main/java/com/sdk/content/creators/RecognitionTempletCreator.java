/*
 * Rebuilds a RecognitionTemplet from a Parcel by passing it to the model's Parcel constructor,
 * which reads the fields; newArray returns an array of the requested size whose entries are null.
 */
package com.sdk.content.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.content.new_models.RecognitionTemplet;

public final class RecognitionTempletCreator implements Parcelable.Creator<RecognitionTemplet> {
    public RecognitionTempletCreator() {
    }

    @Override
    public RecognitionTemplet createFromParcel(Parcel parcel) {
        return new RecognitionTemplet(parcel);
    }

    @Override
    public RecognitionTemplet[] newArray(int size) {
        return new RecognitionTemplet[size];
    }
}
