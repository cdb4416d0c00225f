/*
 * Carries the list of message id strings found under the JSON key messageIds and moves it through
 * a Parcel as a plain string list.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.sdk.chat.parcel.MessageIdCreator;

import java.util.ArrayList;

public class MessageId implements Parcelable {

    /**
     * The Java name differs from the JSON key, and getMessageIds exposes this same list.
     */
    @SerializedName("messageIds")
    public ArrayList<String> strings;

    public MessageId(Parcel in) {
        strings = in.createStringArrayList();
    }

    public static final Creator<MessageId> CREATOR = new MessageIdCreator();

    public ArrayList<String> getMessageIds() {
        return strings;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(strings);
    }
}
