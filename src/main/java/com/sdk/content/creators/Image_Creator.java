/*
 * Rebuilds Image_ from a Parcel by passing it to the Image_ Parcel constructor, which reads the
 * data; newArray returns an all-null array.
 */
package com.sdk.content.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.content.new_models.Image_;

public final class Image_Creator implements Parcelable.Creator<Image_> {
    public Image_Creator() {
    }

    @Override
    public Image_ createFromParcel(Parcel parcel) {
        return new Image_(parcel);
    }

    @Override
    public Image_[] newArray(int size) {
        return new Image_[size];
    }
}
