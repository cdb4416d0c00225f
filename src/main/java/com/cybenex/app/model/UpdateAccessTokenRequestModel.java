/*
 * Carries the data for updating an access token: device id and type, the old and new token, and a
 * numeric user id. It is mapped to JSON by @SerializedName and parcelled in declaration order.
 * Only oldToken and userId have setters; the rest are set through the public fields.
 */
package com.cybenex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import core.internal.app.model.UpdateAccessTokenRequestModelCreator;

public class UpdateAccessTokenRequestModel implements Parcelable {

    @SerializedName("deviceId")
    public String deviceId;

    @SerializedName("oldToken")
    public String oldToken;


    /**
     * As an int, an unset id is sent and parcelled as 0 rather than null. It is written with
     * writeInt between the string fields, so the reader must call readInt at the same point.
     */
    @SerializedName("userId")
    public int userId;

    @SerializedName("deviceType")
    public String deviceType;

    @SerializedName("token")
    public String token;


    public UpdateAccessTokenRequestModel() {
    }

    public void setOldToken(String oldToken) {
        this.oldToken = oldToken;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceId);
        dest.writeString(this.oldToken);
        dest.writeInt(this.userId);
        dest.writeString(this.deviceType);
        dest.writeString(this.token);
    }

    public static final Creator<UpdateAccessTokenRequestModel> CREATOR = new UpdateAccessTokenRequestModelCreator();

    public UpdateAccessTokenRequestModel(Parcel in) {
        this.deviceId = in.readString();
        this.oldToken = in.readString();
        this.userId = in.readInt();
        this.deviceType = in.readString();
        this.token = in.readString();
    }

}
