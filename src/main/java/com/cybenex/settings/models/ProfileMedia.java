/*
 * Holds one media key, read from the JSON key "key" by Gson and carried across a Parcel as a
 * single string.
 */
package com.cybenex.settings.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProfileMedia implements Parcelable {

    @SerializedName("key")
    public String mediaKey;

    public ProfileMedia(Parcel in) {
        // Reads the one string that writeToParcel writes, so the two must change together if
        // fields are added.
        mediaKey = in.readString();
    }

    public String getMediaKey() {
        return mediaKey;
    }

    //region Parcelable

    public static final Creator<ProfileMedia> CREATOR = new Creator<ProfileMedia>() {
        @Override
        public ProfileMedia createFromParcel(Parcel in) {
            return new ProfileMedia(in);
        }

        @Override
        public ProfileMedia[] newArray(int size) {
            return new ProfileMedia[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mediaKey);
    }
    //endregion
}
