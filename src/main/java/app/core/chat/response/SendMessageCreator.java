/*
 * Turns a Parcel back into a SendMessage through the SendMessage constructor that takes the
 * parcel, and allocates SendMessage arrays of the requested size.
 */
package app.core.chat.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.chat.new_models.SendMessage;

public final class SendMessageCreator implements Parcelable.Creator<SendMessage> {
    public SendMessageCreator() {
    }

    @Override
    public SendMessage createFromParcel(Parcel parcel) {
        return new SendMessage(parcel);
    }

    @Override
    public SendMessage[] newArray(int size) {
        return new SendMessage[size];
    }
}
