/*
 * Parcelable creator for ShareIntentData: rebuilds an instance through its Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package app.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.base.ShareIntentData;

public final class ShareIntentDataCreator implements Parcelable.Creator<ShareIntentData> {
    public ShareIntentDataCreator() {
    }

    @Override
    public ShareIntentData createFromParcel(Parcel parcel) {
        return new ShareIntentData(parcel);
    }

    @Override
    public ShareIntentData[] newArray(int size) {
        // The array's elements start as null.
        return new ShareIntentData[size];
    }
}
