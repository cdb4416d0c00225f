/*
 * Parcelable creator that rebuilds a MessageHistory through its Parcel constructor and makes
 * MessageHistory arrays of the requested size.
 */
package app.sdk.chat.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.chat.new_models.MessageHistory;

public final class MessageHistoryCreator implements Parcelable.Creator<MessageHistory> {
    public MessageHistoryCreator() {
    }

    @Override
    public MessageHistory createFromParcel(Parcel parcel) {
        return new MessageHistory(parcel);
    }

    @Override
    public MessageHistory[] newArray(int size) {
        return new MessageHistory[size];
    }
}
