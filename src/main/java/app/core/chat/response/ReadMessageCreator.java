/*
 * Turns a Parcel back into a ReadMessage through the ReadMessage constructor that takes the
 * parcel, and allocates ReadMessage arrays of the requested size.
 */
package app.core.chat.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.chat.new_models.ReadMessage;

public final class ReadMessageCreator implements Parcelable.Creator<ReadMessage> {
    public ReadMessageCreator() {
    }

    @Override
    public ReadMessage createFromParcel(Parcel parcel) {
        return new ReadMessage(parcel);
    }

    @Override
    public ReadMessage[] newArray(int size) {
        return new ReadMessage[size];
    }
}
