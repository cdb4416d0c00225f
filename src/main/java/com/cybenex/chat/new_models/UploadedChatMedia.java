/*
 * Models an upload response envelope: a success flag, message text, an UploadedChatResult payload
 * and a numeric code, all of them parcelable.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import app.core.chat.response.UploadedChatMediaCreator;

public class UploadedChatMedia implements Parcelable {

    @SerializedName("status")
    public boolean status;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public UploadedChatResult data;

    /**
     * The JSON key is code, stored under the Java name errorCode.
     */
    @SerializedName("code")
    public int errorCode;

    public UploadedChatMedia() {
    }

    public UploadedChatMedia(Parcel in) {
        // The boolean is parcelled as a byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        status = in.readByte() != 0;
        message = in.readString();
        data = in.readParcelable(UploadedChatResult.class.getClassLoader());
        errorCode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeString(message);
        dest.writeParcelable(data, flags);
        dest.writeInt(errorCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UploadedChatMedia> CREATOR = new UploadedChatMediaCreator();
}
