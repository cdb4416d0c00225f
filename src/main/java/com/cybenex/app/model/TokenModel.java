/*
 * Holds an access token and a refresh token read from the JSON keys "token" and "refreshToken",
 * with getters only. Both are parcelled as strings and read back in the same order.
 */
package com.cybenex.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import core.internal.app.model.TokenModelCreator;

public class TokenModel implements Parcelable {
    @SerializedName("refreshToken")
    public String refreshToken;

    @SerializedName("token")
    public String token;

    public TokenModel() {
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getToken() {
        return token;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is token then refreshToken, the reverse of the declaration order, and
        // the reading constructor uses the same order.
        dest.writeString(this.token);
        dest.writeString(this.refreshToken);
    }

    public static final Creator<TokenModel> CREATOR = new TokenModelCreator();

    public TokenModel(Parcel in) {
        this.token = in.readString();
        this.refreshToken = in.readString();
    }

}
