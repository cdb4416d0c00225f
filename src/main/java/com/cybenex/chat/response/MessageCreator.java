/*
 * A Parcelable.Creator that rebuilds a Message through its Parcel constructor and makes empty
 * Message arrays of a given size.
 */
package com.cybenex.chat.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.chat.new_models.Message;

public final class MessageCreator implements Parcelable.Creator<Message> {
    public MessageCreator() {
    }

    @Override
    public Message createFromParcel(Parcel parcel) {
        return new Message(parcel);
    }

    @Override
    public Message[] newArray(int size) {
        return new Message[size];
    }
}
