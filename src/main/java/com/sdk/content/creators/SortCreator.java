/*
 * Restores a Sort from a Parcel through the Sort Parcel constructor, which reads its fields;
 * newArray returns an array of nulls of that size.
 */
package com.sdk.content.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.content.new_models.Sort;

public final class SortCreator implements Parcelable.Creator<Sort> {
    public SortCreator() {
    }

    @Override
    public Sort createFromParcel(Parcel parcel) {
        return new Sort(parcel);
    }

    @Override
    public Sort[] newArray(int size) {
        return new Sort[size];
    }
}
