/*
 * Parcelable creator that rebuilds a SocialFeedDataModel through its Parcel constructor and sizes
 * arrays for typed array reads.
 */
package app.core.feed.details.actions;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

public final class SocialFeedDataModelCreator implements Parcelable.Creator<SocialFeedDataModel> {
    public SocialFeedDataModelCreator() {
    }

    @Override
    public SocialFeedDataModel createFromParcel(Parcel parcel) {
        // The parcel must hold the fields in the order the model wrote them.
        return new SocialFeedDataModel(parcel);
    }

    @Override
    public SocialFeedDataModel[] newArray(int size) {
        return new SocialFeedDataModel[size];
    }
}
