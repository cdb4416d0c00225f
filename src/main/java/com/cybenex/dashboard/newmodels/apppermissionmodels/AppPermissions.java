/*
 * Groups three module switches (feed, post and recognition). Each is a nested ModulePermission
 * that Gson fills and that is parcelled as a nested Parcelable. The getters return the nested
 * objects themselves.
 */
package com.cybenex.dashboard.newmodels.apppermissionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The modules enabled for the app.
 */
public class AppPermissions implements Parcelable {

    /**
     * Null when the JSON omits the key, so calling isEnabled on it without a null check would
     * throw.
     */
    @SerializedName("feed")
    public ModulePermission feedPermission;

    @SerializedName("post")
    public ModulePermission postPermission;

    @SerializedName("recognition")
    public ModulePermission recognitionPermission;

    public AppPermissions() {
    }

    public AppPermissions(Parcel in) {
        // readParcelable gives null for a slot written from a null field, so a missing permission
        // stays missing after a round trip. The order is feed, post, recognition on both sides.
        feedPermission = in.readParcelable(ModulePermission.class.getClassLoader());
        postPermission = in.readParcelable(ModulePermission.class.getClassLoader());
        recognitionPermission = in.readParcelable(ModulePermission.class.getClassLoader());
    }

    public ModulePermission getFeedPermission() {
        return feedPermission;
    }

    public ModulePermission getPostPermission() {
        return postPermission;
    }

    public ModulePermission getRecognitionPermission() {
        return recognitionPermission;
    }

    public static final Creator<AppPermissions> CREATOR = new Creator<AppPermissions>() {
        @Override
        public AppPermissions createFromParcel(Parcel in) {
            return new AppPermissions(in);
        }

        @Override
        public AppPermissions[] newArray(int size) {
            return new AppPermissions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(feedPermission, flags);
        dest.writeParcelable(postPermission, flags);
        dest.writeParcelable(recognitionPermission, flags);
    }
}
