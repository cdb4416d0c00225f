/*
 * A Parcelable creator for Location: it rebuilds one through its Parcel constructor and makes
 * empty typed arrays of the requested size.
 */
package app.location.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.location.new_models.Location;

public final class LocationCreator implements Parcelable.Creator<Location> {
    public LocationCreator() {
    }

    @Override
    public Location createFromParcel(Parcel parcel) {
        return new Location(parcel);
    }

    @Override
    public Location[] newArray(int size) {
        return new Location[size];
    }
}
