/*
 * Parcelable creator for PositionedErrorModel: createFromParcel hands the parcel to the model's
 * Parcel constructor, and newArray allocates an empty typed array of that size.
 */
package app.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.base.model.PositionedErrorModel;

public final class PositionedErrorModelCreator implements Parcelable.Creator<PositionedErrorModel> {
    public PositionedErrorModelCreator() {
    }

    @Override
    public PositionedErrorModel createFromParcel(Parcel parcel) {
        return new PositionedErrorModel(parcel);
    }

    @Override
    public PositionedErrorModel[] newArray(int size) {
        return new PositionedErrorModel[size];
    }
}
