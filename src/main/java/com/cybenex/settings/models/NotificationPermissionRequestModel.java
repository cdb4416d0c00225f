/*
 * Wraps a NotificationPermissions object under the JSON key permissions, and passes it between
 * components as a Parcelable that just nests the inner object.
 */
package com.cybenex.settings.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NotificationPermissionRequestModel implements Parcelable {

    @SerializedName("permissions")
    public NotificationPermissions permissions;

    public NotificationPermissionRequestModel() {
    }

    public void setPermissions(NotificationPermissions permissions) {
        this.permissions = permissions;
    }

    public NotificationPermissions getPermissions() {
        return permissions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the nested object's class name before its fields, or writes a
        // null marker when permissions is null.
        dest.writeParcelable(this.permissions, flags);
    }

    public NotificationPermissionRequestModel(Parcel in) {
        // The class loader lets the stored class name resolve to NotificationPermissions, whose
        // CREATOR then rebuilds it; a null written earlier comes back as null.
        this.permissions = in.readParcelable(NotificationPermissions.class.getClassLoader());
    }

    public static final Creator<NotificationPermissionRequestModel> CREATOR = new Creator<NotificationPermissionRequestModel>() {
        @Override
        public NotificationPermissionRequestModel createFromParcel(Parcel in) {
            return new NotificationPermissionRequestModel(in);
        }

        @Override
        public NotificationPermissionRequestModel[] newArray(int size) {
            return new NotificationPermissionRequestModel[size];
        }
    };
}
