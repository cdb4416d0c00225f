/*
 * Holds the labels for one locale: a locale code plus the social post and recognition labels, read
 * from JSON and parcelled as three strings. AppStyle keeps a list of these and parcels it with
 * typed-list calls through this class's CREATOR, so the field order here is all the parcel
 * carries.
 */
package com.cybenex.dashboard.newmodels.appstylemodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The UI labels of the app for one locale.
 */
public class AppUILabelItem implements Parcelable {

    @SerializedName("localeCode")
    public String localeCode;

    @SerializedName("socialPostLabel")
    public String socialPostLabel;

    @SerializedName("recognitionLabel")
    public String recognitionLabel;

    public AppUILabelItem() {
    }

    public AppUILabelItem(Parcel in) {
        // Reads locale, social post label and recognition label in the order writeToParcel writes
        // them; all three are strings, so a mismatch would swap text silently.
        localeCode = in.readString();
        socialPostLabel = in.readString();
        recognitionLabel = in.readString();
    }

    public String getLocaleCode() {
        return localeCode;
    }

    public String getSocialPostLabel() {
        return socialPostLabel;
    }

    public String getRecognitionLabel() {
        return recognitionLabel;
    }

    public static final Creator<AppUILabelItem> CREATOR = new Creator<AppUILabelItem>() {
        @Override
        public AppUILabelItem createFromParcel(Parcel in) {
            return new AppUILabelItem(in);
        }

        @Override
        public AppUILabelItem[] newArray(int size) {
            return new AppUILabelItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(localeCode);
        dest.writeString(socialPostLabel);
        dest.writeString(recognitionLabel);
    }
}
