/*
 * Parcelable creator for SocialChannelModel: createFromParcel hands the parcel to the model's
 * Parcel constructor, and newArray allocates an empty typed array of the size.
 */
package app.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.base.model.SocialChannelModel;

public final class SocialChannelModelCreator implements Parcelable.Creator<SocialChannelModel> {
    public SocialChannelModelCreator() {
    }

    @Override
    public SocialChannelModel createFromParcel(Parcel parcel) {
        return new SocialChannelModel(parcel);
    }

    @Override
    public SocialChannelModel[] newArray(int size) {
        return new SocialChannelModel[size];
    }
}
