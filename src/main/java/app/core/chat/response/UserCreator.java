/*
 * Rebuilds a User from a Parcel through User's parcel constructor, and allocates User arrays of
 * the requested size.
 */
package app.core.chat.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.chat.new_models.User;

public final class UserCreator implements Parcelable.Creator<User> {
    public UserCreator() {
    }

    @Override
    public User createFromParcel(Parcel parcel) {
        return new User(parcel);
    }

    @Override
    public User[] newArray(int size) {
        return new User[size];
    }
}
