/*
 * Lets Android recreate ChangePasswordRequestModel instances from a Parcel: createFromParcel
 * passes the whole parcel to the model's own Parcel constructor, so the read order lives in that
 * model, and newArray supplies typed arrays.
 */
package core.internal.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.app.model.ChangePasswordRequestModel;

public final class ChangePasswordRequestModelCreator implements Parcelable.Creator<ChangePasswordRequestModel> {
    public ChangePasswordRequestModelCreator() {
    }

    @Override
    public ChangePasswordRequestModel createFromParcel(Parcel parcel) {
        return new ChangePasswordRequestModel(parcel);
    }

    @Override
    public ChangePasswordRequestModel[] newArray(int size) {
        return new ChangePasswordRequestModel[size];
    }
}
