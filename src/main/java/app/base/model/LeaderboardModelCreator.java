/*
 * Parcelable creator for LeaderboardModel: createFromParcel hands the parcel to the model's Parcel
 * constructor, and newArray allocates an empty typed array.
 */
package app.base.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.base.model.LeaderboardModel;

public final class LeaderboardModelCreator implements Parcelable.Creator<LeaderboardModel> {
    public LeaderboardModelCreator() {
    }

    @Override
    public LeaderboardModel createFromParcel(Parcel parcel) {
        return new LeaderboardModel(parcel);
    }

    @Override
    public LeaderboardModel[] newArray(int size) {
        return new LeaderboardModel[size];
    }
}
