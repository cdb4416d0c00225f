/*
 * A Parcelable creator for Coordinates: it rebuilds one through the Parcel constructor and makes
 * empty typed arrays of the requested size.
 */
package app.location.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.location.new_models.Coordinates;

public final class CoordinatesCreator implements Parcelable.Creator<Coordinates> {
    public CoordinatesCreator() {
    }

    @Override
    public Coordinates createFromParcel(Parcel parcel) {
        return new Coordinates(parcel);
    }

    @Override
    public Coordinates[] newArray(int size) {
        return new Coordinates[size];
    }
}
