/*
 * Turns a Parcel back into a RecognitionConfig through the config's Parcel constructor, which
 * reads every field; newArray returns an array of the requested length with null slots.
 */
package com.sdk.content.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.content.new_models.RecognitionConfig;

public final class RecognitionConfigCreator implements Parcelable.Creator<RecognitionConfig> {
    public RecognitionConfigCreator() {
    }

    @Override
    public RecognitionConfig createFromParcel(Parcel parcel) {
        return new RecognitionConfig(parcel);
    }

    @Override
    public RecognitionConfig[] newArray(int size) {
        return new RecognitionConfig[size];
    }
}
