/*
 * Holds one terms-of-service document (id, title, text and whether the user accepted it), filled
 * by Gson and passed as a Parcelable. It has getters only, so values change only through Gson, the
 * parcel constructor or the public fields. Fields are parcelled in the order id, title, content,
 * accepted byte, and both sides must keep that order.
 */
package com.cybenex.dashboard.newmodels.appTermsOfServiceModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The terms of service of the app.
 */
public class AppTermsOfService implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("isAccepted")
    public boolean accepted;

    public AppTermsOfService() {
    }

    public AppTermsOfService(Parcel in) {
        id = in.readInt();
        title = in.readString();
        content = in.readString();
        // Any non-zero byte reads back as accepted; writeToParcel writes 1 or 0.
        accepted = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public static final Creator<AppTermsOfService> CREATOR = new Creator<AppTermsOfService>() {
        @Override
        public AppTermsOfService createFromParcel(Parcel in) {
            return new AppTermsOfService(in);
        }

        @Override
        public AppTermsOfService[] newArray(int size) {
            return new AppTermsOfService[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeByte((byte) (accepted ? 1 : 0));
    }
}
