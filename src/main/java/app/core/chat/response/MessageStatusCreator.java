/*
 * Rebuilds MessageStatus objects from a Parcel by handing the parcel to the MessageStatus
 * constructor that reads it, and allocates MessageStatus arrays of a requested size.
 */
package app.core.chat.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.chat.new_models.MessageStatus;

public final class MessageStatusCreator implements Parcelable.Creator<MessageStatus> {
    public MessageStatusCreator() {
    }

    @Override
    public MessageStatus createFromParcel(Parcel parcel) {
        return new MessageStatus(parcel);
    }

    @Override
    public MessageStatus[] newArray(int size) {
        return new MessageStatus[size];
    }
}
