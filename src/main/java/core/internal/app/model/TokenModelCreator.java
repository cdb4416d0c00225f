/*
 * Recreates TokenModel objects from a Parcel by handing the parcel to the model's Parcel
 * constructor; newArray allocates a typed array of the requested size.
 */
package core.internal.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.app.model.TokenModel;

public final class TokenModelCreator implements Parcelable.Creator<TokenModel> {
    public TokenModelCreator() {
    }

    @Override
    public TokenModel createFromParcel(Parcel parcel) {
        return new TokenModel(parcel);
    }

    @Override
    public TokenModel[] newArray(int size) {
        return new TokenModel[size];
    }
}
