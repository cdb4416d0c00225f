/*
 * Parcelable creator for NotificationTracker, handing reads to the model's Parcel constructor;
 * newArray gives an array of nulls of the given length for the framework to fill.
 */
package jallerel.tracker.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.appactivitytrackor.models.NotificationTracker;

public final class NotificationTrackerCreator implements Parcelable.Creator<NotificationTracker> {
    public NotificationTrackerCreator() {
    }

    @Override
    public NotificationTracker createFromParcel(Parcel parcel) {
        return new NotificationTracker(parcel);
    }

    @Override
    public NotificationTracker[] newArray(int size) {
        return new NotificationTracker[size];
    }
}
