/*
 * Carries the current, new and confirmation passwords for a password change, under the JSON keys
 * given by @SerializedName. The three strings are parcelled in declaration order and the Parcel
 * constructor rebuilds them. Fields are public, so they can be set through the setters or
 * directly.
 */
package com.cybenex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import core.internal.app.model.ChangePasswordRequestModelCreator;

public class ChangePasswordRequestModel implements Parcelable {

    @SerializedName("currentPassword")
    public String currentPassword;

    @SerializedName("password")
    public String password;

    @SerializedName("confirmPassword")
    public String confirmPassword;

    public ChangePasswordRequestModel() {
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is currentPassword, password, confirmPassword. All three are strings, so swapping
     * two writes without the matching reads would silently swap the values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.currentPassword);
        dest.writeString(this.password);
        dest.writeString(this.confirmPassword);
    }

    public static final Creator<ChangePasswordRequestModel> CREATOR = new ChangePasswordRequestModelCreator();

    public ChangePasswordRequestModel(Parcel in) {
        this.currentPassword = in.readString();
        this.password = in.readString();
        this.confirmPassword = in.readString();
    }

}
