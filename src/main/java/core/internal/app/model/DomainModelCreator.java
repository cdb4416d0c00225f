/*
 * Recreates DomainModel objects from a Parcel: createFromParcel delegates all reading to the
 * model's Parcel constructor, and newArray returns an array of nulls of the requested size.
 */
package core.internal.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.app.model.DomainModel;

public final class DomainModelCreator implements Parcelable.Creator<DomainModel> {
    public DomainModelCreator() {
    }

    @Override
    public DomainModel createFromParcel(Parcel parcel) {
        return new DomainModel(parcel);
    }

    @Override
    public DomainModel[] newArray(int size) {
        return new DomainModel[size];
    }
}
