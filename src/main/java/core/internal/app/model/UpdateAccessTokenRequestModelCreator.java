/*
 * Parcelable creator for UpdateAccessTokenRequestModel: each object read from a parcel is built by
 * the model's own Parcel constructor, and newArray supplies typed arrays of null slots for the
 * framework to fill.
 */
package core.internal.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.app.model.UpdateAccessTokenRequestModel;

public final class UpdateAccessTokenRequestModelCreator implements Parcelable.Creator<UpdateAccessTokenRequestModel> {
    public UpdateAccessTokenRequestModelCreator() {
    }

    @Override
    public UpdateAccessTokenRequestModel createFromParcel(Parcel parcel) {
        return new UpdateAccessTokenRequestModel(parcel);
    }

    @Override
    public UpdateAccessTokenRequestModel[] newArray(int size) {
        return new UpdateAccessTokenRequestModel[size];
    }
}
