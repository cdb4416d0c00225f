/*
 * Models a profile image media reply holding an error list and a media item under the JSON key
 * data, mapped by Gson and parcelable. isSuccessful works out success from those two fields, and
 * getErrorMessage reads the first error.
 */
package com.cybenex.settings.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProfileImageMediaResult implements Parcelable {

    @SerializedName("errors")
    public ArrayList<String> errors;

    @SerializedName("data")
    public ProfileMedia profileMedia;

    public ProfileImageMediaResult(Parcel in) {
        errors = in.createStringArrayList();
        profileMedia = in.readParcelable(ProfileMedia.class.getClassLoader());
    }

    public ArrayList<String> getErrors() {
        return errors;
    }

    public boolean isSuccessful() {
        // Success needs a null or empty error list, plus at least one of the error list or the
        // media being non-null; for example empty errors with null media gives true, while null
        // errors with null media gives false.
        return !(errors != null && errors.size() > 0) && (errors != null || getProfileMedia() != null);
    }


    public String getErrorMessage() {
        // Requires a non-null, non-empty errors list; otherwise the call or the get(0) access
        // throws.
        return getErrors().get(0);
    }

    public ProfileMedia getProfileMedia() {
        return profileMedia;
    }

    //region Parcelable
    public static final Creator<ProfileImageMediaResult> CREATOR = new Creator<ProfileImageMediaResult>() {
        @Override
        public ProfileImageMediaResult createFromParcel(Parcel in) {
            return new ProfileImageMediaResult(in);
        }

        @Override
        public ProfileImageMediaResult[] newArray(int size) {
            return new ProfileImageMediaResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(errors);
        dest.writeParcelable(profileMedia, flags);
    }
    //endregion
}
