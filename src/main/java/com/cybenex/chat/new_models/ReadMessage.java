/*
 * Pairs a message id with an integer readBy value, mapped from JSON by Gson and carried through
 * Android parcels.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import app.core.chat.response.ReadMessageCreator;

public class ReadMessage implements Parcelable {
    @SerializedName("readBy")
    public int readBy;
    @SerializedName("messageId")
    public String messageId;

    /**
     * Read order is int then string, mirroring writeToParcel, so the two methods must change
     * together.
     */
    public ReadMessage(Parcel in) {
        readBy = in.readInt();
        messageId = in.readString();
    }

    public String getMessageId() {
        return messageId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(readBy);
        dest.writeString(messageId);
    }

    /**
     * Android finds this static field by name to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<ReadMessage> CREATOR = new ReadMessageCreator();

    @Override
    public int describeContents() {
        return 0;
    }
}
