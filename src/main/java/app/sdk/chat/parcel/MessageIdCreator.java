/*
 * Parcelable creator that restores a MessageId through its Parcel constructor and makes MessageId
 * arrays of the requested size.
 */
package app.sdk.chat.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.chat.new_models.MessageId;

public final class MessageIdCreator implements Parcelable.Creator<MessageId> {
    public MessageIdCreator() {
    }

    @Override
    public MessageId createFromParcel(Parcel parcel) {
        return new MessageId(parcel);
    }

    @Override
    public MessageId[] newArray(int size) {
        return new MessageId[size];
    }
}
