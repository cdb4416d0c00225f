/*
 * Holds a message id and an integer status read from JSON by Gson, and passes them between Android
 * components as a Parcelable.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import app.core.chat.response.MessageStatusCreator;

public class MessageStatus implements Parcelable {
    @SerializedName("messageId")
    public String messageId;
    @SerializedName("status")
    public int status;

    public String getMessageId() {
        return messageId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Reads fields in the same order writeToParcel writes them, string then int; changing one side
     * without the other corrupts both values.
     */
    public MessageStatus(Parcel in) {
        messageId = in.readString();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MessageStatus> CREATOR = new MessageStatusCreator();
}
