/*
 * Wraps a single app key, sent under the JSON key "appKey" and parcelled as one string that the
 * Parcel constructor reads back.
 */
package com.cybenex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import core.internal.app.model.LegacyAppKeyRequestModelCreator;

public class LegacyAppKeyRequestModel implements Parcelable {

    @SerializedName("appKey")
    public String appKey;

    public LegacyAppKeyRequestModel() {
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appKey);
    }

    public static final Creator<LegacyAppKeyRequestModel> CREATOR = new LegacyAppKeyRequestModelCreator();

    public LegacyAppKeyRequestModel(Parcel in) {
        // Reads the one string writeToParcel wrote; a null key comes back as null.
        this.appKey = in.readString();
    }

}
