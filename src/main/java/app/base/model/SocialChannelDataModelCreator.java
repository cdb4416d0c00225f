/*
 * Parcelable creator for SocialChannelDataModel: createFromParcel hands the parcel to the model's
 * Parcel constructor, and newArray allocates an empty typed array of that size.
 */
package app.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.base.model.SocialChannelDataModel;

public final class SocialChannelDataModelCreator implements Parcelable.Creator<SocialChannelDataModel> {
    public SocialChannelDataModelCreator() {
    }

    @Override
    public SocialChannelDataModel createFromParcel(Parcel parcel) {
        return new SocialChannelDataModel(parcel);
    }

    @Override
    public SocialChannelDataModel[] newArray(int size) {
        return new SocialChannelDataModel[size];
    }
}
