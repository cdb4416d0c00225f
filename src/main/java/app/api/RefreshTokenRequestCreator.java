/*
 * Lets Android rebuild RefreshTokenRequest objects from a Parcel and allocate typed arrays of them
 * when reading parcelled lists.
 */
package app.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.network.RefreshTokenRequest;

public final class RefreshTokenRequestCreator implements Parcelable.Creator<RefreshTokenRequest> {
    public RefreshTokenRequestCreator() {
    }

    @Override
    public RefreshTokenRequest createFromParcel(Parcel parcel) {
        // Reading the fields is left to the request's own Parcel constructor.
        return new RefreshTokenRequest(parcel);
    }

    @Override
    public RefreshTokenRequest[] newArray(int size) {
        return new RefreshTokenRequest[size];
    }
}
