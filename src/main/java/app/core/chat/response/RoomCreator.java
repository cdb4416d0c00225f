/*
 * Rebuilds a Room from a Parcel through Room's parcel constructor, and allocates Room arrays of
 * the requested size.
 */
package app.core.chat.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.chat.new_models.Room;

public final class RoomCreator implements Parcelable.Creator<Room> {
    public RoomCreator() {
    }

    @Override
    public Room createFromParcel(Parcel parcel) {
        return new Room(parcel);
    }

    @Override
    public Room[] newArray(int size) {
        return new Room[size];
    }
}
