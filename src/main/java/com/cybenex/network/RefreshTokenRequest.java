/*
 * Carries device and token strings that Gson serializes under the keys deviceId, deviceType,
 * principal, refreshToken and token. The object can also travel between Android components as a
 * Parcelable. Callers build it with the no-arg constructor and the setters. No getters are
 * defined, so the values are read through the public fields or through serialization.
 */
package com.cybenex.network;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.RefreshTokenRequestCreator;
import com.google.gson.annotations.SerializedName;

public class RefreshTokenRequest implements Parcelable {
    @SerializedName("deviceId")
    public String deviceId;

    @SerializedName("deviceType")
    public String deviceType;

    @SerializedName("principal")
    public String principal;

    @SerializedName("refreshToken")
    public String refreshToken;

    @SerializedName("token")
    public String token;


    public RefreshTokenRequest() {
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * Reads the five strings in the order writeToParcel writes them, so a new field must go at the
     * same position in both.
     */
    public RefreshTokenRequest(Parcel in) {
        deviceId = in.readString();
        deviceType = in.readString();
        principal = in.readString();
        refreshToken = in.readString();
        token = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(deviceType);
        dest.writeString(principal);
        dest.writeString(refreshToken);
        dest.writeString(token);
    }

    public static final Creator<RefreshTokenRequest> CREATOR = new RefreshTokenRequestCreator();

    public void setPrincipal(String principal) {
        this.principal = principal;
    }
}
