/*
 * Parcelable creator that rebuilds a SocialFeedPermissions object through its Parcel constructor
 * and sizes arrays for typed array reads.
 */
package app.core.feed.details.actions;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedPermissions;

public final class SocialFeedPermissionsCreator implements Parcelable.Creator<SocialFeedPermissions> {
    public SocialFeedPermissionsCreator() {
    }

    @Override
    public SocialFeedPermissions createFromParcel(Parcel parcel) {
        // The parcel must hold the fields in the order the permissions object wrote them.
        return new SocialFeedPermissions(parcel);
    }

    @Override
    public SocialFeedPermissions[] newArray(int size) {
        return new SocialFeedPermissions[size];
    }
}
