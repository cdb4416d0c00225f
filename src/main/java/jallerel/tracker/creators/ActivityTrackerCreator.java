/*
 * Parcelable creator for ActivityTracker: unparcelling calls the model's Parcel constructor, and
 * newArray returns an array of nulls of the asked size.
 */
package jallerel.tracker.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.appactivitytrackor.models.ActivityTracker;

public final class ActivityTrackerCreator implements Parcelable.Creator<ActivityTracker> {
    public ActivityTrackerCreator() {
    }

    @Override
    public ActivityTracker createFromParcel(Parcel parcel) {
        return new ActivityTracker(parcel);
    }

    @Override
    public ActivityTracker[] newArray(int size) {
        return new ActivityTracker[size];
    }
}
