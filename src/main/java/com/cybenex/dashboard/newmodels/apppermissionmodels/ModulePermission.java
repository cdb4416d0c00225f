/*
 * Wraps one enabled flag for an app module, read from the JSON key isEnabled and parcelled as a
 * single byte. The flag defaults to false, so a missing key or an empty object reads as disabled.
 */
package com.cybenex.dashboard.newmodels.apppermissionmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a module of the app is enabled.
 */
public class ModulePermission implements Parcelable {

    @SerializedName("isEnabled")
    public boolean enabled;

    public ModulePermission() {
    }

    public ModulePermission(Parcel in) {
        // Any non-zero byte reads back as enabled; writeToParcel writes 1 or 0.
        enabled = in.readByte() != 0;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static final Creator<ModulePermission> CREATOR = new Creator<ModulePermission>() {
        @Override
        public ModulePermission createFromParcel(Parcel in) {
            return new ModulePermission(in);
        }

        @Override
        public ModulePermission[] newArray(int size) {
            return new ModulePermission[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (enabled ? 1 : 0));
    }
}
