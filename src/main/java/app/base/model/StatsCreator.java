/*
 * Parcelable creator for Stats: the parcel goes to the Parcel constructor of Stats, and arrays are
 * allocated empty.
 */
package app.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.base.model.Stats;

public final class StatsCreator implements Parcelable.Creator<Stats> {
    public StatsCreator() {
    }

    @Override
    public Stats createFromParcel(Parcel parcel) {
        return new Stats(parcel);
    }

    @Override
    public Stats[] newArray(int size) {
        return new Stats[size];
    }
}
