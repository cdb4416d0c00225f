/*
 * Rebuilds RegisterTokenRequestModel objects when they come back out of a Parcel; the model's
 * Parcel constructor does all the reading, so its field order must match however the model writes
 * itself.
 */
package core.internal.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.app.model.RegisterTokenRequestModel;

public final class RegisterTokenRequestModelCreator implements Parcelable.Creator<RegisterTokenRequestModel> {
    public RegisterTokenRequestModelCreator() {
    }

    @Override
    public RegisterTokenRequestModel createFromParcel(Parcel parcel) {
        return new RegisterTokenRequestModel(parcel);
    }

    @Override
    public RegisterTokenRequestModel[] newArray(int size) {
        return new RegisterTokenRequestModel[size];
    }
}
