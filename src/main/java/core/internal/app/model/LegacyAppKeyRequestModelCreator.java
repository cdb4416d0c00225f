/*
 * Serves as the Parcelable creator for LegacyAppKeyRequestModel: reading a parcel is delegated
 * entirely to the model's Parcel constructor, and newArray gives the framework a correctly typed
 * array of null entries.
 */
package core.internal.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.app.model.LegacyAppKeyRequestModel;

public final class LegacyAppKeyRequestModelCreator implements Parcelable.Creator<LegacyAppKeyRequestModel> {
    public LegacyAppKeyRequestModelCreator() {
    }

    @Override
    public LegacyAppKeyRequestModel createFromParcel(Parcel parcel) {
        return new LegacyAppKeyRequestModel(parcel);
    }

    @Override
    public LegacyAppKeyRequestModel[] newArray(int size) {
        return new LegacyAppKeyRequestModel[size];
    }
}
