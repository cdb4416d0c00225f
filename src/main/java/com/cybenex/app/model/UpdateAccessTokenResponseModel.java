/*
 * Wraps one TokenModel that Gson fills from the JSON key jwtToken and that Android can write to
 * and read back from a Parcel.
 */
package com.cybenex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import jallerel.lifecycle.creators.UpdateAccessTokenResponseModelCreator;

import com.google.gson.annotations.SerializedName;

public class UpdateAccessTokenResponseModel implements Parcelable {

    public static final Creator<UpdateAccessTokenResponseModel> CREATOR = new UpdateAccessTokenResponseModelCreator();

    @SerializedName("jwtToken")
    public TokenModel token;

    public UpdateAccessTokenResponseModel(Parcel in) {
        // Reads the token with TokenModel's own class loader, in step with writeToParcel, which
        // writes this one parcelable and nothing else.
        token = in.readParcelable(TokenModel.class.getClassLoader());
    }

    public TokenModel getToken() {
        return token;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(token, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
