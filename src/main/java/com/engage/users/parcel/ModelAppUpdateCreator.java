/*
 * Rebuilds ModelAppUpdate from a Parcel: the model's own Parcel constructor reads every field, and
 * newArray returns an array of the given size holding nulls.
 */
package com.engage.users.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.users.newmodels.ModelAppUpdate;

public final class ModelAppUpdateCreator implements Parcelable.Creator<ModelAppUpdate> {
    public ModelAppUpdateCreator() {
    }

    @Override
    public ModelAppUpdate createFromParcel(Parcel parcel) {
        return new ModelAppUpdate(parcel);
    }

    @Override
    public ModelAppUpdate[] newArray(int size) {
        return new ModelAppUpdate[size];
    }
}
