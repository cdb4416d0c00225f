/*
 * Parcelable creator for ChatUserMessage. It rebuilds each object through the model's Parcel
 * constructor and allocates arrays of null slots for the framework to fill.
 */
package chat.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.chat.models.ChatUserMessage;

public final  class ChatUserMessageCreator implements  Parcelable.Creator<ChatUserMessage> {
    public  ChatUserMessageCreator() {
    }

    @Override
    public ChatUserMessage createFromParcel( Parcel parcel) {
        return new ChatUserMessage(parcel);
    }

    @Override
    public ChatUserMessage[] newArray(int i) {
        return new ChatUserMessage[i];
    }
}
