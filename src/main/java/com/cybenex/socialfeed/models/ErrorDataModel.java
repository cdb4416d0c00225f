/*
 * Holds one error entry mapped from JSON by Gson, with a title, a detail message and a numeric
 * status, and lets it travel in a Parcel.
 */
package com.cybenex.socialfeed.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One error of an upload response: a title and a detail message.
 */
public class ErrorDataModel implements Parcelable {

    /**
     * Gson fills these fields from the JSON keys named in the annotations.
     */
    @SerializedName("title")
    public String title;

    @SerializedName("detail")
    public String detail;

    @SerializedName("status")
    public int status;

    public ErrorDataModel() {
    }

    /**
     * The read order must match writeToParcel: title, detail, then status.
     */
    public ErrorDataModel(Parcel in) {
        title = in.readString();
        detail = in.readString();
        status = in.readInt();
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Android calls CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ErrorDataModel> CREATOR = new Creator<ErrorDataModel>() {
        @Override
        public ErrorDataModel createFromParcel(Parcel in) {
            return new ErrorDataModel(in);
        }

        @Override
        public ErrorDataModel[] newArray(int size) {
            return new ErrorDataModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(detail);
        dest.writeInt(status);
    }
}
