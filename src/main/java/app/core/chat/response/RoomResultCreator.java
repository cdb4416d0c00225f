/*
 * Recreates a RoomResult from a Parcel through RoomResult's parcel-reading constructor, and gives
 * RoomResult arrays of the requested size, filled with nulls.
 */
package app.core.chat.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.chat.new_models.RoomResult;

public final class RoomResultCreator implements Parcelable.Creator<RoomResult> {
    public RoomResultCreator() {
    }

    @Override
    public RoomResult createFromParcel(Parcel parcel) {
        return new RoomResult(parcel);
    }

    @Override
    public RoomResult[] newArray(int size) {
        return new RoomResult[size];
    }
}
