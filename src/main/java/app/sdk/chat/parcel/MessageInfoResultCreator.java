/*
 * Parcelable creator that rebuilds a MessageInfoResult through its Parcel constructor and makes
 * MessageInfoResult arrays of the requested size for parcelled arrays.
 */
package app.sdk.chat.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.chat.new_models.MessageInfoResult;

public final class MessageInfoResultCreator implements Parcelable.Creator<MessageInfoResult> {
    public MessageInfoResultCreator() {
    }

    @Override
    public MessageInfoResult createFromParcel(Parcel parcel) {
        return new MessageInfoResult(parcel);
    }

    @Override
    public MessageInfoResult[] newArray(int size) {
        return new MessageInfoResult[size];
    }
}
