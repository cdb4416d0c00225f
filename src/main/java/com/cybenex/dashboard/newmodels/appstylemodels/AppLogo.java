/*
 * Holds two logo url strings, one per platform, from JSON, and parcels both, android first and
 * then ios. Only the android url has a getter; the other is reached through its public field.
 */
package com.cybenex.dashboard.newmodels.appstylemodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The app logo urls.
 */
public class AppLogo implements Parcelable {

    @SerializedName("androidUrl")
    public String androidUrl;

    @SerializedName("iosUrl")
    public String iosUrl;

    public AppLogo() {
    }

    public AppLogo(Parcel in) {
        androidUrl = in.readString();
        // The read order mirrors writeToParcel; both values are strings, so swapping them would
        // exchange the urls without any error.
        iosUrl = in.readString();
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public static final Creator<AppLogo> CREATOR = new Creator<AppLogo>() {
        @Override
        public AppLogo createFromParcel(Parcel in) {
            return new AppLogo(in);
        }

        @Override
        public AppLogo[] newArray(int size) {
            return new AppLogo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(androidUrl);
        dest.writeString(iosUrl);
    }
}
