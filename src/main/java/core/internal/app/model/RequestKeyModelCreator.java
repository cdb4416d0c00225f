/*
 * Parcelable creator for RequestKeyModel: createFromParcel builds one model through its Parcel
 * constructor, and newArray allocates the typed array the framework fills when unparcelling lists.
 */
package core.internal.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.app.model.RequestKeyModel;

public final class RequestKeyModelCreator implements Parcelable.Creator<RequestKeyModel> {
    public RequestKeyModelCreator() {
    }

    @Override
    public RequestKeyModel createFromParcel(Parcel parcel) {
        return new RequestKeyModel(parcel);
    }

    @Override
    public RequestKeyModel[] newArray(int size) {
        return new RequestKeyModel[size];
    }
}
