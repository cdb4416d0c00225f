/*
 * Rebuilds ContentPermission objects from a Parcel: the model's Parcel constructor reads the
 * fields, and newArray returns an array of the requested size whose slots are null.
 */
package com.sdk.content.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.content.new_models.ContentPermission;

public final class ContentPermissionCreator implements Parcelable.Creator<ContentPermission> {
    public ContentPermissionCreator() {
    }

    @Override
    public ContentPermission createFromParcel(Parcel parcel) {
        return new ContentPermission(parcel);
    }

    @Override
    public ContentPermission[] newArray(int size) {
        return new ContentPermission[size];
    }
}
