/*
 * Restores a Recognition from a Parcel: the model's Parcel constructor does all the reading, and
 * newArray returns an array of the given size holding nulls.
 */
package com.sdk.content.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.content.new_models.Recognition;

public final class RecognitionCreator implements Parcelable.Creator<Recognition> {
    public RecognitionCreator() {
    }

    @Override
    public Recognition createFromParcel(Parcel parcel) {
        return new Recognition(parcel);
    }

    @Override
    public Recognition[] newArray(int size) {
        return new Recognition[size];
    }
}
