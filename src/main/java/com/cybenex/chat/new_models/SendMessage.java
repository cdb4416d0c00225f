/*
 * Carries the ids and sent date for a sent message, keeping a local message id apart from a
 * separate id, and parcels them as three strings.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import app.core.chat.response.SendMessageCreator;

public class SendMessage implements Parcelable {

    @SerializedName("localMessageId")
    public String localMessageId;
    @SerializedName("id")
    public String id;
    /**
     * sentDate stays a raw string; nothing here parses it into a date.
     */
    @SerializedName("sentDate")
    public String sentDate;

    public String getLocalMessageId() {
        return localMessageId;
    }

    public String getId() {
        return id;
    }

    public String getSentDate() {
        return sentDate;
    }

    /**
     * Reads localMessageId, id and sentDate in the order writeToParcel writes them.
     */
    public SendMessage(Parcel in) {
        localMessageId = in.readString();
        id = in.readString();
        sentDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localMessageId);
        dest.writeString(id);
        dest.writeString(sentDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SendMessage> CREATOR = new SendMessageCreator();
}
