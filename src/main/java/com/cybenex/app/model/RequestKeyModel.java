/*
 * Gathers a contact's name, email, company, phone, message and title, together with the device id,
 * type and OS version, for a key request. Each value is a public string with a setter, sent under
 * the JSON key in @SerializedName. All nine are parcelled in declaration order, and the Parcel
 * constructor depends on that order.
 */
package com.cybenex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import core.internal.app.model.RequestKeyModelCreator;

public class RequestKeyModel implements Parcelable {

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;

    @SerializedName("company")
    public String company;

    @SerializedName("phone")
    public String phone;

    @SerializedName("message")
    public String message;

    @SerializedName("title")
    public String title;

    /**
     * These three use the same JSON keys as the matching fields in RegisterTokenRequestModel.
     */
    @SerializedName("deviceId")
    public String deviceId;
    @SerializedName("deviceType")
    public String deviceType;
    @SerializedName("osVersion")
    public String osVersion;

    public RequestKeyModel() {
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

    public void setCompany(String company) {
        this.company = company;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All nine fields are strings, so a mismatch between this order and the constructor's reads
     * would not fail. It would move values into the wrong fields, e.g. email into name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.company);
        dest.writeString(this.phone);
        dest.writeString(this.message);
        dest.writeString(this.title);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceType);
        dest.writeString(this.osVersion);
    }

    public static final Creator<RequestKeyModel> CREATOR = new RequestKeyModelCreator();

    public RequestKeyModel(Parcel in) {
        this.name = in.readString();
        this.email = in.readString();
        this.company = in.readString();
        this.phone = in.readString();
        this.message = in.readString();
        this.title = in.readString();
        this.deviceId = in.readString();
        this.deviceType = in.readString();
        this.osVersion = in.readString();
    }

}
