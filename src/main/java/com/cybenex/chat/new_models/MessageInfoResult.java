/*
 * Wraps a server reply that holds a list of users under "data" and a list of error strings under
 * "errors". It can be passed through a Parcel and checked with isValid.
 */
package com.cybenex.chat.new_models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.core.api.model.ApiModel;
import app.sdk.chat.parcel.MessageInfoResultCreator;

import com.cybenex.base.model.UserData;

import java.util.ArrayList;

public class MessageInfoResult implements Parcelable, ApiModel {

    @SerializedName("data")
    public ArrayList<UserData> userData;
    @SerializedName("errors")
    public ArrayList<String> errors;

    public MessageInfoResult() {
    }

    /**
     * Reads userData then errors, the same order writeToParcel writes them.
     */
    public MessageInfoResult(Parcel in) {
        userData = in.createTypedArrayList(UserData.CREATOR);
        errors = in.createStringArrayList();
    }

    public static final Creator<MessageInfoResult> CREATOR = new MessageInfoResultCreator();

    public ArrayList<UserData> getUserData() {
        return userData;
    }

    // Valid when there are no errors and either an empty error list or some user data came back.
    public boolean isValid() {
       // Traced cases: a null error list with empty data is invalid, an empty error list with null
       // data is valid, and any non-empty error list is invalid.
       return (this.errors == null || this.errors.size() <= 0) &&
                (this.errors != null || this.getUserData() != null && !this.getUserData().isEmpty());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(userData);
        dest.writeStringList(errors);
    }

    @Override
    public void updateFields() {

    }
}
