/*
 * Parcelable creator that rebuilds an UpdateAccessTokenResponseModel through the model's Parcel
 * constructor and makes typed arrays of it.
 */
package jallerel.lifecycle.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.app.model.UpdateAccessTokenResponseModel;

public final class UpdateAccessTokenResponseModelCreator implements Parcelable.Creator<UpdateAccessTokenResponseModel> {
    public UpdateAccessTokenResponseModelCreator() {
    }

    @Override
    public UpdateAccessTokenResponseModel createFromParcel(Parcel parcel) {
        // Fields come back in the order that constructor reads them, which has to match the order
        // the model writes them.
        return new UpdateAccessTokenResponseModel(parcel);
    }

    @Override
    public UpdateAccessTokenResponseModel[] newArray(int size) {
        return new UpdateAccessTokenResponseModel[size];
    }
}
