/*
 * Rebuilds AppReferral objects from a Parcel for Android's Parcelable machinery: createFromParcel
 * hands the parcel to the model's Parcel constructor, and newArray allocates a typed array.
 */
package core.internal.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.app.model.AppReferral;

public final class AppReferralCreator implements Parcelable.Creator<AppReferral> {
    public AppReferralCreator() {
    }

    @Override
    public AppReferral createFromParcel(Parcel parcel) {
        return new AppReferral(parcel);
    }

    @Override
    public AppReferral[] newArray(int size) {
        // The array starts with size null slots, which the framework fills as it reads.
        return new AppReferral[size];
    }
}
