/*
 * Collects device details for registering a token: build and OS versions, device id and type,
 * registration id, and an optional location as latitude and longitude strings plus a flag. Gson
 * names come from @SerializedName, and writeToParcel and the Parcel constructor share one field
 * order. Only five fields have setters; latitude, longitude and location are set through the
 * public fields.
 */
package com.cybenex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import core.internal.app.model.RegisterTokenRequestModelCreator;

public class RegisterTokenRequestModel implements Parcelable {

    @SerializedName("buildVersion")
    public String buildVersion;

    @SerializedName("deviceId")
    public String deviceId;

    @SerializedName("deviceType")
    public String deviceType;

    @SerializedName("latitude")
    public String latitude;

    /**
     * Parcelled as one byte, 1 for true and 0 for false. Latitude and longitude stay strings, so
     * no number format is checked here.
     */
    @SerializedName("location")
    public boolean location;

    @SerializedName("longitude")
    public String longitude;

    @SerializedName("osVersion")
    public String osVersion;

    @SerializedName("registrationId")
    public String registrationId;

    public RegisterTokenRequestModel() {
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is buildVersion, deviceId, deviceType, latitude, the location byte, longitude,
     * osVersion, registrationId, which is the declaration order. The reading constructor follows
     * it, so a new field must go at the same spot in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.buildVersion);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceType);
        dest.writeString(this.latitude);
        dest.writeByte((byte) (this.location ? 1 : 0));
        dest.writeString(this.longitude);
        dest.writeString(this.osVersion);
        dest.writeString(this.registrationId);
    }

    public static final Creator<RegisterTokenRequestModel> CREATOR = new RegisterTokenRequestModelCreator();

    public RegisterTokenRequestModel(Parcel in) {
        this.buildVersion = in.readString();
        this.deviceId = in.readString();
        this.deviceType = in.readString();
        this.latitude = in.readString();
        // Any non-zero byte reads back as true.
        this.location = in.readByte() != 0;
        this.longitude = in.readString();
        this.osVersion = in.readString();
        this.registrationId = in.readString();
    }

}
